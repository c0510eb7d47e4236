/*
 * Shows a single-column, endlessly paged list of entries fetched for one fixed id, and lets the
 * user share, like or open each entry. onCreateView builds the views, registers on the event bus
 * and wires the scroll and pull-to-refresh listeners, then calls setupRecyclerView and loadTvList
 * for page 1. The page counter and the loading flag are shared by the scroll listener, the refresh
 * runnable and the network callback, and a request starts only while loading is false. Opening an
 * entry first resolves its link through LinkPreviewFetcher, then shows the result in a custom tab.
 * Like toggles update activity.store and post a bus event that BusResult answers by redrawing the
 * list.
 */
package com.rennodor.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.rennodor.base.adapter.TvListAdapter;
import com.rennodor.base.api.ServerApi;
import com.rennodor.base.response.Response_Bus;
import com.rennodor.base.response.Response_TVList;
import com.rennodor.base.response.Response_TVList.ListData;
import com.rennodor.base.util.LinkPreviewCallback;
import com.rennodor.base.util.LinkPreviewFetcher;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class TvListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private TvListAdapter adapter;
    /**
     * Backing list handed to the adapter. loadTvList appends to it in place, and setupRecyclerView
     * replaces the list and the adapter together.
     */
    private ArrayList<ListData> items;
    /**
     * Scratch values refreshed on every scroll callback and used only inside it.
     */
    private int visibleItemCount, firstVisibleItem, totalItemCount;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request. It starts at 1 and grows only after a reply that contains items, so a
     * failed or empty reply leaves it where it was.
     */
    private int page = 1;
    // true while a request is pending or no further page is available
    private boolean loading = true;

    @SuppressLint("ValidFragment")
    public TvListFragment() {}

    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static TvListFragment newInstance() {
        TvListFragment fragment = new TvListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches page `page` for the fixed id and appends to `items`. loading must already be
     * true so scrolling cannot start a second request meanwhile.
     */
    private void loadTvList() {
        // Rebuilds the Retrofit client on the host activity. The service below is created from
        // activity.retrofit, so this call has to run first.
        activity.createRetrofit("http://feed.example/api/naverblog/");
        ServerApi service = activity.retrofit.create(ServerApi.class);
        // The request is enqueued, so its callbacks run later and may find the views or the list
        // replaced by a refresh.
        service.TVResult("M01_A000001741", page).enqueue(new Callback<Response_TVList>() {
            @Override
            public void onResponse(Call<Response_TVList> call, Response<Response_TVList> response) {
                try {
                    // Kept in its own try, so a failure here cannot stop the list update that
                    // follows.
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {}
                try {
                    // Cleared before the body is read, so if reading it throws, scroll paging
                    // stays open.
                    loading = false;
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // The body is null for non-2xx replies. The exception is caught below.
                    ArrayList<ListData> list = response.body().getList();
                    // Example: 30 items listed and a reply of 10 give 40 items, and page goes from
                    // 4 to 5.
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            items.add(list.get(i));
                        }
                        page++;
                        adapter.notifyDataSetChanged();
                    } else {
                        // No items means the last page was passed. Setting loading to true halts
                        // scroll paging until a refresh resets it.
                        loading = true;
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // An error here shows the empty view only when no page was loaded; earlier
                    // pages stay listed.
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
                // After a network failure paging stays blocked, and only pull-to-refresh issues a
                // new request.
                loading = true;
                Toast.makeText(activity, activity.getResources().getString(R.string.network_error2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupRecyclerView() {
        // A fresh list and adapter are made together, so a refresh drops all old rows before page
        // 1 arrives.
        items = new ArrayList<>();
        adapter = new TvListAdapter(activity, activity.store, items, new TvListAdapter.OnTvListClickListener() {
            @Override
            public void onItemClick(View v, int position, final ListData item) {
                // The share button, the like button and any other tapped view of a row share this
                // one listener and are told apart by view id.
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
                        // countRows answers with a String. "0" or an empty string means the entry
                        // is not yet liked and gets inserted, and any other value deletes it, so
                        // repeated taps alternate between like and unlike.
                        String likes = activity.store.countRows("data", item.getLogNo());
                        Log.d("Data", "Data:" + likes + " " + item.getLogNo());
                        if (likes.equals("0") || likes.equals("")) {
                            // Saves the entry with the type "tv" and an empty content field, along
                            // with the stored keyword setting, under the "data" name that
                            // countRows and deleteRow also use.
                            activity.store.insertRow(item.getLogNo(), "tv", item.getLogNo(), item.getTitle(), "", item.getImage(), item.getDate(), "", AppUtil.getStringSetting(activity, "keyword"), "", item.getUrl(), "", "data");
                            Toast.makeText(activity, getResources().getString(R.string.toast_like), Toast.LENGTH_SHORT).show();
                        } else {
                            activity.store.deleteRow("data", item.getLogNo());
                            Toast.makeText(activity, getResources().getString(R.string.toast_unlike), Toast.LENGTH_SHORT).show();
                        }
                        // Tells every registered subscriber, including this fragment's BusResult,
                        // to redraw its rows with the new like state.
                        BusHolder.getBus().post(new Response_Bus());
                        break;

                    default:
                        // resolve the final link, then open it in a custom tab
                        new LinkPreviewFetcher(activity, item.getUrl(), new LinkPreviewCallback() {
                            @Override
                            public void onUrlFound(String url) {
                                // The URL comes from LinkPreviewFetcher's callback, not directly
                                // from item.getUrl(); it is null or empty when the page could not
                                // be read or names no video. The tab may be gone by then.
                                if (url == null || url.isEmpty()) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.network_error2), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Uri uri = Uri.parse(url);
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                // The custom tab's toolbar takes the primary color, and the tab is
                                // launched from the activity with the resolved URL.
                                builder.setToolbarColor(activity.getResources().getColor(R.color.colorPrimary));
                                CustomTabsIntent customTabsIntent = builder.build();

                                customTabsIntent.launchUrl(activity, uri);
                            }
                        });
                }
            }

        });
        // The recycled pool may keep up to 15 spare views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 15);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Bus handler for like toggles. It redraws every row but fetches nothing.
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

        // Registration here pairs with the unregister call in onDestroy, the only span in which
        // bus events arrive.
        BusHolder.getBus().register(this);

        // A vertical list in normal top-to-bottom order, so exactly one entry appears per row.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        // Decoration given a span count of 1 to match the single column, with 0 as its spacing
        // argument.
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, 0, true));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is allowed only while the first attached row's top is at or
                // below the list's top edge. An empty list yields 0, which keeps it enabled.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleItemCount = layoutManager.getChildCount();

                // load the next page once 90% of the list has been scrolled into view
                if (!loading) {
                    // Example: 40 items give a threshold of (int)(36.0) = 36, so a first visible
                    // position of 30 with 6 children on screen triggers the next page.
                    if (firstVisibleItem + visibleItemCount >= (int)(totalItemCount * 0.9f)) {
                        loading = true;
                        try {
                            // A scroll fetch happens only when more than three items are listed.
                            // The flag above stays true whether or not a fetch is made.
                            if (items.size() > 3) {
                                loadTvList();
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
                // After a one-second delay, page and loading are reset first, then the list and
                // adapter are rebuilt and page 1 is requested with scroll paging blocked.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loading = true;
                        setupRecyclerView();
                        loadTvList();
                    }
                }, 1000);
            }
        });

        // First load on view creation, using the same reset steps as a refresh.
        page = 1;
        loading = true;

        setupRecyclerView();
        loadTvList();
        return fragView;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus so its events no longer reach this fragment.
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }
}
