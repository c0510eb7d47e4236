/*
 * Shows a paged list of blog posts fetched with Retrofit, appends each new page as the user
 * scrolls near the end, and rebuilds the list on pull-to-refresh. onCreateView wires the views,
 * then calls setupAdapter before loadBlogPosts, because the response callback appends into the
 * posts list and the seenLogNos map that setupAdapter creates. The scroll listener and the
 * callback share the loading flag and the page counter: a scroll starts a load only while loading
 * is false, and the callback clears loading after a successful parse. Item clicks toggle a like in
 * activity.store, share through ShareActivity, or open the post in WebActivity, and each like
 * change is posted as an event on the Otto bus.
 */
package com.rennodor.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.food.hottv16.R;
import com.rennodor.base.AppUtil;
import com.rennodor.base.BaseFragment;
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
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class BlogListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PostListAdapter adapter;
    private ArrayList<Response_PostViewList> posts;
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;

    /**
     * True while a request is in flight, and also after a failure or an empty page. The scroll
     * listener starts a new page only when it is false, so a failed or empty page stops automatic
     * loading until a refresh.
     */
    private boolean loading = true;
    /**
     * Scroll snapshot, refreshed on each onScrolled call and used only for the near-end check.
     */
    private int visibleCount, totalItemCount, firstVisibleItem;
    /**
     * Next page number to request; it starts at 1 and advances only after a response whose list
     * holds at least one item.
     */
    private int page = 1;
    /**
     * Log numbers of the posts already added, so a post returned again on a later page is not
     * listed twice; setupAdapter resets it together with the list.
     */
    private HashMap<String, String> seenLogNos;

    @SuppressLint("ValidFragment")
    public BlogListFragment() {

    }

    /**
     * Creates the fragment with an empty arguments bundle; no values are passed in.
     */
    public static BlogListFragment newInstance() {
        BlogListFragment fragment = new BlogListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the current page asynchronously and returns nothing; the list changes only when one
     * of the callbacks below runs.
     */
    private void loadBlogPosts() {

        // Rebuilds activity.retrofit against the proxy base URL before each request, because the
        // create call below reads that field.
        activity.createRetrofit("http://blog-proxy.example/api/naverblog/");

        // The query text and the page number each appear twice in the argument list;
        // ServerApi.BlogServer defines their roles.
        Call<ResponseBody> call = activity.retrofit.create(ServerApi.class)
                .BlogServer("전지적 레시피", "POST", "sim", page, "전지적 레시피", page);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The spinner is stopped first, whether or not parsing succeeds; any exception
                    // from it is ignored so that the response is still processed.
                    swipeRefresh.setRefreshing(false);
                } catch (Exception e) { }
                try {
                    // Cleared before parsing so that scrolling can request the next page; the
                    // empty-page branch sets it back to true.
                    loading = false;
                    // Removes the literal )]}', prefix line so the rest parses as JSON. Retrofit's
                    // body() is null on an HTTP error status, and that case lands in the catch
                    // below.
                    String resStr = response.body().string().replace(")]}',\n","");
                    Response_BlogList res = (Response_BlogList) activity.fromJson(resStr, Response_BlogList.class);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    ArrayList<Response_PostViewList> postItems = res.getResult().getList();
                    // A non-empty page is merged: each post whose log number is not yet in
                    // seenLogNos is recorded and appended. With 10 posts of which 2 repeat earlier
                    // ones, 8 are added, and page advances even if every post was a repeat.
                    if (postItems.size() > 0) {
                        for (int i=0; i < postItems.size(); i++) {
                            if(seenLogNos.get(postItems.get(i).getLogNo()) == null) {
                                seenLogNos.put(postItems.get(i).getLogNo(), postItems.get(i).getTitleWithInspectMessage());
                                posts.add(postItems.get(i));
                            }
                        }
                        page = page + 1;
                        adapter.notifyDataSetChanged();
                    } else {
                        loading = true;
                        if (posts.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A parse or null error shows the empty view only when no page was loaded;
                    // earlier pages stay listed.
                    if (posts.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure leaves page unchanged and keeps loading true, so scrolling
                // loads no more pages until a pull-to-refresh resets the state.
                try {
                    swipeRefresh.setRefreshing(false);
                } catch (Exception e) { }
                loading = true;
                Toast.makeText(activity, activity.getResources().getString(R.string.network_error2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a fresh list and adapter. Calling this again throws away all loaded posts and the
     * map of seen log numbers.
     */
    private void setupAdapter() {

        // The adapter is given this same list object, so appending to posts and calling
        // notifyDataSetChanged is how new pages reach the screen.
        posts = new ArrayList<>();
        adapter = new PostListAdapter(activity, activity.store, posts, new PostListAdapter.OnPostClickListener() {
            @Override
            public void onItemClick(View v, int position, Response_PostViewList item) {
                switch (v.getId()) {
                    case R.id.like_img:
                        // countRows returns a string. A value of "0" or an empty string means the
                        // post is not stored yet, so the click inserts it; any other value removes
                        // it.
                        String likes = activity.store.countRows("data", item.getLogNo());

                        if (likes.equals("0") || likes.equals("")) {
                            // Stores the post under "data" with its log number as the id and a
                            // mobile post URL built from the blog id and the log number.
                            activity.store.insertRow(
                                    item.getLogNo(),
                                    "blog",
                                    item.getBlogId(),
                                    item.getTitle(),
                                    item.getContent(),
                                    item.getThumbnailUrl(),
                                    item.getAddDate(),
                                    "",
                                    AppUtil.getStringSetting(activity, "keyword"),
                                    "",
                                    "https://m.blog.naver.com/PostView.nhn?blogId=" + item.getBlogId() + "&logNo=" + item.getLogNo(),
                                    item.getThumbnailCount(),
                                    "data");
                            Toast.makeText(activity, getResources().getString(R.string.toast_like), Toast.LENGTH_SHORT).show();
                        } else {
                            activity.store.deleteRow("data", item.getLogNo());
                            Toast.makeText(activity, getResources().getString(R.string.toast_unlike), Toast.LENGTH_SHORT).show();
                        }

                        // Posts an event with no type. This fragment's BusResult redraws its rows,
                        // and LikedListFragment.BusResult rereads the store when it gets an
                        // untyped event.
                        BusHolder.getBus().post(new Response_Bus());

                        break;
                    case R.id.share_img:
                        try {
                            // ShareActivity reads these three extras in onCreate and strips HTML
                            // from the message there.
                            Intent intent = new Intent(activity, ShareActivity.class);
                            intent.putExtra("msg",item.getTitle());
                            intent.putExtra("image",item.getThumbnailUrl());
                            intent.putExtra("url","https://play.google.com/store/apps/details?id=com.food.hottv16");
                            startActivity(intent);
                        } catch (Exception e) { }
                        break;
                    default:
                        //OPEN POST
                        Intent browserIntent = new Intent(activity, WebActivity.class);
                        // The likes flag is true here and the whole item is passed serialized
                        // under "data"; the liked list sends false and no item.
                        browserIntent.putExtra("title", item.getTitle());
                        browserIntent.putExtra("likes", true);
                        Bundle extras = new Bundle();
                        extras.putSerializable("data",item);
                        browserIntent.putExtras(extras);
                        browserIntent.putExtra("url","https://m.blog.naver.com/PostView.nhn?blogId=" + item.getBlogId() + "&logNo=" + item.getLogNo());
                        startActivity(browserIntent);
                }
            }
        });

        // Keep up to 15 recycled views of type 0
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 15);
        recyclerView.setAdapter(adapter);

        // Reset after the adapter is set, so posts and seen log numbers start empty together; a
        // refresh can therefore re-add posts that were listed before.
        seenLogNos = new HashMap<>();

    }

    /**
     * Redraws every row on any Response_Bus event, including the one this fragment posts after a
     * like toggle, so the rows follow the store.
     */
    @Subscribe
    public void BusResult(Response_Bus bus) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get arguments
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, parent, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        emptyView = rootView.findViewById(R.id.include);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorAccent));

        // Pairs with the unregister in onDestroy. BusResult uses the adapter that setupAdapter
        // creates further down.
        BusHolder.getBus().register(this);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, 0, true));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                // Top edge of the first attached child, or 0 when nothing is attached. A negative
                // value means the first row is partly scrolled off, and pull-to-refresh is then
                // disabled, so a downward drag is not taken as a refresh until the list is back at
                // its top.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleCount = layoutManager.getChildCount();
                // Near-end check: with 20 items the threshold is (int)(20*0.9)=18, so a first
                // visible position of 12 plus 6 visible rows triggers a load. loading is set
                // before the call, so further scroll events start no second request.
                if (!loading && (firstVisibleItem + visibleCount >= (int) (totalItemCount * 0.9f))) {
                    loading = true;
                    try {
                        // Only lists with more than 3 posts page on scroll. With a shorter list no
                        // request is made, yet loading stays true from the line above.
                        if (posts.size() > 3) {
                            loadBlogPosts();
                        }
                    } catch (Exception e) { }
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 1000 ms delay the state is reset in the same order as the first load:
                // page and loading first, then a new adapter and lists, then the request for page
                // 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loading = true;
                        setupAdapter();
                        loadBlogPosts();
                    }
                }, 1000);
            }
        });

        // First page load; loading stays true until the response arrives, so scrolling cannot
        // start a parallel request.
        page = 1;
        loading = true;
        setupAdapter();
        loadBlogPosts();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops bus delivery to this fragment once it is destroyed.
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

}
