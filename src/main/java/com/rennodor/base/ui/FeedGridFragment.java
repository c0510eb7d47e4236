/*
 * Shows a two-column, endlessly paged grid of posts fetched for one fixed search query, and lets
 * the user share, like or open each post. onCreateView builds the views, registers on the event
 * bus and wires the scroll and pull-to-refresh listeners, then calls setupRecyclerView and
 * loadPosts for page 1. The page counter and the loading flag are shared by the scroll listener,
 * the refresh runnable and the network callback. A new request starts only while loading is false,
 * and the callback clears the flag only after a reply arrives. Like toggles write to
 * activity.store and post a Response_Bus event, which BusResult answers by redrawing the grid.
 */
package com.rennodor.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.rennodor.base.adapter.TvGridAdapter;
import com.rennodor.base.api.ServerApi;
import com.rennodor.base.response.Response_Bus;
import com.rennodor.base.response.Response_TVList;
import com.rennodor.base.response.Response_TVList.ListData;
import com.rennodor.base.web.WebPostActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class FeedGridFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View emptyView;
    private GridLayoutManager layoutManager;
    private TvGridAdapter adapter;
    /**
     * Backing list handed to the adapter. loadPosts appends to it in place, and setupRecyclerView
     * replaces the list and the adapter together, so the two always belong to each other.
     */
    private ArrayList<ListData> items;
    /**
     * Scratch values rewritten on every scroll callback and read only there.
     */
    private int visibleItemCount, firstVisibleItem, totalItemCount;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page number to request. It starts at 1 and advances only after a reply with at least
     * one item, so a failed or empty reply leaves it unchanged.
     */
    private int page = 1;
    // true while a request is pending or no further page is available
    private boolean loading = true;

    @SuppressLint("ValidFragment")
    public FeedGridFragment() {}

    /**
     * Builds the fragment with an empty argument Bundle.
     */
    public static FeedGridFragment newInstance() {
        FeedGridFragment fragment = new FeedGridFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests page `page` of the fixed query and appends the results to `items`. Callers set
     * loading to true first, so scroll paging stays blocked until this response clears it.
     */
    private void loadPosts() {
        // Builds the Retrofit client on the host activity. The service on the next line is created
        // from activity.retrofit, so this call must come first.
        activity.createRetrofit("http://feed.example/api/naverblog/");
        ServerApi service = activity.retrofit.create(ServerApi.class);
        // The call is enqueued, so onResponse and onFailure run later, and the fields they touch
        // may have been replaced by a refresh in the meantime.
        service.PostResult("휴게소 레시피", page).enqueue(new Callback<Response_TVList>() {
            @Override
            public void onResponse(Call<Response_TVList> call, Response<Response_TVList> response) {
                try {
                    // Kept in its own try, so a failure here cannot skip the list update below.
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {}
                try {
                    // Cleared before the body is read, so an exception raised further down still
                    // leaves scroll paging open.
                    loading = false;
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Retrofit gives a null body for non-2xx replies. The resulting exception
                    // lands in the catch.
                    ArrayList<ListData> list = response.body().getList();
                    // Example: with 20 items listed and a reply of 10, items grows to 30 and page
                    // moves from 2 to 3.
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            items.add(list.get(i));
                        }
                        page++;
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page marks the end of the feed. Setting loading back to true
                        // stops the scroll listener from asking again until a refresh resets it.
                        loading = true;
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A parse or body error shows the empty view only when no page was loaded;
                    // earlier pages stay listed.
                    if (items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response_TVList> call, Throwable t) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {}
                // Leaves paging blocked after a network failure, so only pull-to-refresh starts a
                // new request.
                loading = true;
                Toast.makeText(activity, activity.getResources().getString(R.string.network_error2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupRecyclerView() {
        // Replaces both the list and the adapter. On refresh the old rows vanish at once, and page
        // 1 rebuilds the grid from empty.
        items = new ArrayList<>();
        adapter = new TvGridAdapter(activity, activity.store, items, new TvGridAdapter.OnTvGridClickListener() {
            @Override
            public void onItemClick(View v, int position, final ListData item) {
                // One listener serves the share button, the like button and any other tapped view
                // of a row, told apart by view id.
                switch (v.getId()) {
                    case R.id.share_img:
                        try {
                            Intent intent = new Intent(activity, ShareActivity.class);
                            intent.putExtra("msg", item.getTitle());
                            intent.putExtra("image", item.getImage());
                            intent.putExtra("url", "https://play.google.com/store/apps/details?id=com.food.hottv16");
                            startActivity(intent);
                        } catch (Exception e) {}
                        break;

                    case R.id.like_img:
                        // countRows returns a String. "0" or an empty string counts as not yet
                        // liked, so the tap inserts a row, and any other value deletes it. Each
                        // tap is therefore a toggle keyed by the item's log number.
                        String likes = activity.store.countRows("data", item.getLogNo());
                        Log.d("Data", "Data:" + likes + " " + item.getLogNo());
                        if (likes.equals("0") || likes.equals("")) {
                            // Saves the item with the type "post", its content and the stored
                            // keyword setting, under the same "data" name that countRows and
                            // deleteRow use.
                            activity.store.insertRow(item.getLogNo(), "post", item.getLogNo(), item.getTitle(), item.getContent(), item.getImage(), item.getDate(), "", AppUtil.getStringSetting(activity, "keyword"), "", item.getUrl(), "", "data");
                            Toast.makeText(activity, getResources().getString(R.string.toast_like), Toast.LENGTH_SHORT).show();
                        } else {
                            activity.store.deleteRow("data", item.getLogNo());
                            Toast.makeText(activity, getResources().getString(R.string.toast_unlike), Toast.LENGTH_SHORT).show();
                        }

                        // Broadcasts the change, so every registered subscriber, this fragment's
                        // BusResult included, redraws its rows.
                        BusHolder.getBus().post(new Response_Bus());
                        break;

                    default:
                        // Any other tap opens the post page, passing the whole item as a
                        // Serializable extra under "data" together with its title and URL.
                        Intent intent = new Intent(activity, WebPostActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("likes", true);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        intent.putExtras(bundle);

                        intent.putExtra("url", item.getUrl());
                        startActivity(intent);
                }
            }

        });
        // Lets the recycled pool keep up to 15 spare views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 15);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called by the bus after any like toggle. It redraws all rows without reloading data.
     */
    @Subscribe
    public void BusResult(Response_Bus result) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = (RecyclerView) fragView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) fragView.findViewById(R.id.swipe_refresh_layout);
        emptyView = fragView.findViewById(R.id.include);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorAccent));

        // Registered here and unregistered in onDestroy, so bus events reach this fragment only
        // between those two callbacks.
        BusHolder.getBus().register(this);

        layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setReverseLayout(false);
        // Every position takes one of the two columns, so each full row holds two items.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Spacing decoration given the same span count, 2, as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 30, true));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while the top of the first attached row is at or
                // below the top of the list. With no children the value defaults to 0, which
                // enables it.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleItemCount = layoutManager.getChildCount();

                // load the next page once 90% of the list has been scrolled into view
                if (!loading) {
                    // Example: a totalItemCount of 20 gives a threshold of (int)(18.0) = 18, so a
                    // first visible position of 12 plus 6 visible children starts a load.
                    if (firstVisibleItem + visibleItemCount >= (int)(totalItemCount * 0.9f)) {
                        loading = true;
                        try {
                            // Scrolling fetches a further page only once more than three items are
                            // listed. The flag above has already been set to true in either case.
                            if (items.size() > 3) {
                                loadPosts();
                            }
                        } catch (Exception e) {}
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second before resetting. page and loading are set before
                // setupRecyclerView and loadPosts, so the new request asks for page 1 with scroll
                // paging blocked.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loading = true;
                        setupRecyclerView();
                        loadPosts();
                    }
                }, 1000);
            }
        });

        // Initial load, using the same reset order as a refresh but run at once.
        page = 1;
        loading = true;
        setupRecyclerView();
        loadPosts();

        return fragView;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus, so its events stop reaching this fragment.
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }
}
