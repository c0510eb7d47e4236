/*
 * Runs a paged blog search for the query passed in the "search" extra and lists the results in a
 * vertical RecyclerView. onCreate wires the views, then setupAdapter and loadBlogs fetch page 1.
 * The scroll listener calls loadBlogs again near the end of the list, and a swipe refresh rebuilds
 * the adapter and starts again from page 1. The loading flag is set before each request and
 * cleared by onResponse, and the scroll listener only requests while it is false. Like taps write
 * to store and post a Response_Bus, which BusResult receives to redraw the list.
 */
package com.rennodor.base.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.food.hottv16.R;
import com.rennodor.base.AppUtil;
import com.rennodor.base.BaseActivity;
import com.rennodor.base.BusHolder;
import com.rennodor.base.adapter.GridSpacingDecoration;
import com.rennodor.base.adapter.PostListAdapter;
import com.rennodor.base.api.ServerApi;
import com.rennodor.base.response.Response_BlogList;
import com.rennodor.base.response.Response_Bus;
import com.rennodor.base.response.Response_PostViewList;
import com.rennodor.base.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows search results for the "search" extra, loaded one page at a time and appended as the list
 * nears its end. It stays registered with BusHolder from onCreate until onDestroy.
 */
public class SearchResultActivity extends BaseActivity {
	private Toolbar mActionBarToolbar;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private View emptyView;
	/**
	 * Backing list handed to the adapter; setupAdapter replaces it and loadBlogs appends to it in
	 * place.
	 */
	private ArrayList<Response_PostViewList> valueList;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * page is the next page number sent to the server, starting at 1; the other three hold the
	 * layout snapshot taken in onScrolled.
	 */
	private int page = 1, visibleCount, firstVisible, totalCount;
	/**
	 * While true the scroll listener sends no request; only a successful onResponse sets it back
	 * to false.
	 */
	private boolean loading = true;

	private PostListAdapter adapter;
	private String query;
	/**
	 * Maps logNo to the title with inspect message; only whether a key is present is ever tested.
	 */
	private HashMap<String, String> seenLogNos;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the closing animation that mirrors the opening one set in onCreate.
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.activity_searchresult);

		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
		emptyView = findViewById(R.id.include);
		swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent),getResources().getColor(R.color.colorAccent),getResources().getColor(R.color.colorAccent));
		mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);

		BusHolder.getBus().register(this);

		// The activity must be started with extras, or getExtras() returns null here; query also
		// feeds the title and every request.
		query = getIntent().getExtras().getString("search");
		setSupportActionBar(mActionBarToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// For a query of kimchi the title reads 'kimchi' followed by a space and the search_result
		// string.
		getSupportActionBar().setTitle("'"+query+"'"+" "+getResources().getString(R.string.search_result));


		mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mLayoutManager.setReverseLayout(false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.addItemDecoration(new GridSpacingDecoration(1, 0, true));
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// only allow pull-to-refresh while the list is scrolled to the top
				int topRowVerticalPosition =
						(recyclerView == null || recyclerView.getChildCount() == 0) ?
								0 : recyclerView.getChildAt(0).getTop();
				swipeRefresh.setEnabled(topRowVerticalPosition >= 0);

				// A fresh snapshot on every scroll event, used only for the load-more test below.
				firstVisible = mLayoutManager.findFirstVisibleItemPosition();
				totalCount = mLayoutManager.getItemCount();
				visibleCount = mLayoutManager.getChildCount();

				// Loads once the last visible row reaches 90% of the item count, e.g. totalCount
				// 20 gives (int)(20*0.9f) = 18, so firstVisible 12 plus visibleCount 6 triggers
				// it.
				if(!loading && (firstVisible+visibleCount >= (int) (totalCount*0.9f))){
					// Set before the request so the scroll events that follow do not send a second
					// one for the same page.
					loading = true;
					try{
						// With three or fewer items loaded, no request is sent and loading stays
						// true until a refresh; any exception here is swallowed with the same
						// result.
						if(valueList.size()>3) {
							loadBlogs();
						}
					}catch (Exception e){

					}

				}

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			}
		});
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// After a 1000 ms delay, page and loading are reset and setupAdapter runs before
				// loadBlogs, so page 1 lands in an empty list with an empty seenLogNos.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						loading = true;
						setupAdapter();
						loadBlogs();
					}
				},1000);
			}
		});
		// Same start sequence as a refresh; the first request goes out right away.
		page = 1;
		loading = true;
		setupAdapter();
		loadBlogs();


	}
	private void loadBlogs(){

		final String url = "http://blogapi.example/api/naverblog/";
		// createRetrofit is given the base URL before retrofit is used to build the ServerApi call
		// below.
		createRetrofit(url);
		// The query with a fixed prefix and the current page are each passed twice; the callback
		// runs later, so page only changes in onResponse.
		Call<ResponseBody> call = retrofit.create(ServerApi.class).BlogServer("전지적 레시피 "+query, "POST", "sim",page,"전지적 레시피 "+query,page);
		call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    swipeRefresh.setRefreshing(false);
                } catch (Exception ignore) {
                }
                // Keeps the scroll listener from requesting again after a failure; only a swipe
                // refresh resets it.
                loading = true;
                Toast.makeText(SearchResultActivity.this, getResources().getString(R.string.network_error2),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The spinner is stopped first so it ends even when the body below fails to
                    // parse.
                    swipeRefresh.setRefreshing(false);
                } catch (Exception ignore) {
                }
                try {
                    // Cleared before parsing, so a parse failure leaves loading false and the next
                    // scroll retries the same page.
                    loading = false;
                    String json = response.body().string();
                    // strip the prefix the server puts in front of the JSON
                    json = json.replace(")]}',\n", "");
                    Response_BlogList blogList = (Response_BlogList) fromJson(json, Response_BlogList.class);
                    // Shown as a list up front; the empty view comes back below only if nothing
                    // has been loaded.
                    emptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ArrayList<Response_PostViewList> results = blogList.getResult().getList();

                    // Items are keyed by getLogNo(), and any key already in seenLogNos is
                    // skipped. page advances whenever the server returned at least one item, even
                    // if all were duplicates.
                    if (results.size()>0) {

                        for (int i = 0; i < results.size(); i++) {
                            if (seenLogNos.get(results.get(i).getLogNo()) == null) {
                                seenLogNos.put(results.get(i).getLogNo(), results.get(i).getTitleWithInspectMessage());
                                valueList.add(results.get(i));
                            }
                        }
                        page++;
                        // Required because valueList was changed in place rather than given to the
                        // adapter again.
                        adapter.notifyDataSetChanged();
                    }else{
                        // An empty page ends paging until a refresh.
                        loading = true;
                        if(valueList.size()==0){
                            emptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A failure reading or parsing the body shows the empty view only when
                    // nothing was loaded; earlier pages stay listed.
                    if (valueList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }

            }

        });

	}
	/**
	 * valueList, adapter and seenLogNos are replaced together. A stale seenLogNos would make a
	 * refresh skip items that were shown before.
	 */
	private void setupAdapter(){
		valueList = new ArrayList<>();
		// store is the field the adapter and the like handler share; the click handler branches on
		// the id of the tapped view.
		adapter = new PostListAdapter(this, store, valueList, new PostListAdapter.OnPostClickListener() {
			@Override
			public void onItemClick(View v, int pos, Response_PostViewList item) {
				switch(v.getId())
				{
					case R.id.like_img:
						String likes = store.countRows("data", item.getLogNo());
						// A like is stored when countRows returns "0" or an empty string;
						// otherwise the tap removes it. Either way a Response_Bus is posted so
						// screens registered with BusHolder update.
						if(likes.equals("0") || likes.equals("")) {
							// Saves the post in table "data" with type "blog", the stored
							// "keyword" setting and a post URL built from blogId and logNo.
							store.insertRow(item.getLogNo(), "blog", item.getBlogId(), item.getTitle(), item.getContent(), item.getThumbnailUrl(), item.getAddDate(), "", AppUtil.getStringSetting(SearchResultActivity.this, "keyword"), "", "https://m.blog.naver.com/PostView.nhn?blogId="+item.getBlogId()+"&logNo="+item.getLogNo(), item.getThumbnailCount(), "data");
							Toast.makeText(SearchResultActivity.this ,getResources().getString(R.string.toast_like), Toast.LENGTH_SHORT).show();
						} else {
							store.deleteRow("data", item.getLogNo());
							Toast.makeText(SearchResultActivity.this ,getResources().getString(R.string.toast_unlike), Toast.LENGTH_SHORT).show();
						}
						BusHolder.getBus().post(new Response_Bus());
						break;
					case R.id.share_img:
						try {
							// Shares the title, the thumbnail and the app's store listing; any
							// exception from starting ShareActivity is ignored.
							Intent i = new Intent(SearchResultActivity.this, ShareActivity.class);
							i.putExtra("msg", item.getTitle());
							i.putExtra("image", item.getThumbnailUrl());
							i.putExtra("url","https://play.google.com/store/apps/details?id=com.food.hottv16");
							startActivity(i);

						}catch(Exception e){

						}
						break;
					default:
						// Any other tap opens the post in WebActivity, passing the item serialized
						// under "data" and the same post URL as the like row.
						Intent intent = new Intent(SearchResultActivity.this, WebActivity.class);
						intent.putExtra("title", item.getTitle());
						intent.putExtra("likes", true);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data",item);
						intent.putExtras(bundle);
						intent.putExtra("url", "https://m.blog.naver.com/PostView.nhn?blogId="+item.getBlogId()+"&logNo="+item.getLogNo());
						startActivity(intent);
						break;

				}
			}


		});
		// Lets the pool keep up to 15 recycled views of type 0.
		mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 15);
		mRecyclerView.setAdapter(adapter);
		seenLogNos = new HashMap<String, String>();

	}

	/**
	 * Handles Response_Bus events posted through BusHolder, including the one sent after a like
	 * toggles here.
	 */
	@Subscribe
	public void BusResult(Response_Bus r) {
		// Redraws every row without changing valueList.
		adapter.notifyDataSetChanged();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shows no menu items but keeps the options menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar's up arrow goes through finish so the closing animation plays.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onDestroy(){
		// Unregisters before super.onDestroy so no bus event reaches this destroyed activity.
		BusHolder.getBus().unregister(this);
		super.onDestroy();
	}
}
