/*
 * Lists the posts saved as likes in activity.store and lets the user unlike or open them. Each
 * loadItems call reads the stored rows and builds a new adapter. It runs when the view is created,
 * 1000 ms after a pull-to-refresh, and on an untyped bus event. Unliking deletes the row, drops it
 * from the list and posts an event typed "likes", which this fragment's own BusResult answers with
 * a redraw rather than a reload. Entries of category "tv" are resolved through LinkPreviewFetcher
 * and opened in a Custom Tab; all others open in WebActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.food.hottv16.R;
import com.rennodor.base.BaseFragment;
import com.rennodor.base.BusHolder;
import com.rennodor.base.adapter.DataListAdapter;
import com.rennodor.base.adapter.GridSpacingDecoration;
import com.rennodor.base.response.Response_Bus;
import com.rennodor.base.response.Response_DataBase;
import com.rennodor.base.util.LinkPreviewCallback;
import com.rennodor.base.util.LinkPreviewFetcher;
import com.rennodor.base.web.WebActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class LikedListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DataListAdapter adapter;
    /**
     * Each loadItems call replaces this with the list just read from the store, and the adapter it
     * builds is given this same object.
     */
    private ArrayList<Response_DataBase> items;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;

    private boolean reloadOnRefresh = true;

    @SuppressLint("ValidFragment")
    public LikedListFragment() {

    }

    public static LikedListFragment newInstance() {
        LikedListFragment fragment = new LikedListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadItems() {

        // Rereads the rows stored under "data" and replaces items, so likes added or removed
        // elsewhere show up here on reload.
        items = activity.store.findRows("data", "500");

        // With rows present a new adapter is attached. With none, only the empty view is shown,
        // and any previous adapter stays on the hidden RecyclerView.
        if (items.size() > 0) {
            //SHOW RECYCLERVIEW

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            adapter = new DataListAdapter(activity, activity.store, items, new DataListAdapter.OnDataClickListener() {
                @Override
                public void onItemClick(View v, int position, Response_DataBase item) {
                    switch (v.getId()) {
                        case R.id.like_img:
                            // Removes the row from the store before removing it from the list.
                            // The position must still match items when this runs.
                            activity.store.deleteRow("data",item.getPidx());
                            items.remove(position);
                            adapter.notifyDataSetChanged();
                            // Typed event: this fragment only redraws, and BlogListFragment
                            // redraws its rows too. An untyped event would make this fragment
                            // reload from the store.
                            Response_Bus event = new Response_Bus();
                            event.setType("likes");
                            BusHolder.getBus().post(event);
                            break;
                        default:
                            //OPEN POST
                            if (item.getPcat().equals("tv")) {

                                new LinkPreviewFetcher(activity, item.getPview(), new LinkPreviewCallback() {
                                    @Override
                                    public void onUrlFound(String url) {
                                        // null or empty when the page could not be read or names
                                        // no video; the tab may be gone by then
                                        if (url == null || url.isEmpty()) {
                                            Toast.makeText(activity, activity.getResources().getString(R.string.network_error2), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                        builder.setToolbarColor(activity.getResources().getColor(R.color.colorPrimary));
                                        CustomTabsIntent customTabsIntent = builder.build();
                                        Uri uri = Uri.parse(url);
                                        customTabsIntent.launchUrl(activity, uri);
                                    }
                                });

                            } else {
                                Intent browserIntent = new Intent(activity, WebActivity.class);
                                browserIntent.putExtra("title", item.getPtitle());
                                // likes is false and no serialized item is attached, unlike the
                                // open path in the blog list.
                                browserIntent.putExtra("likes", false);
                                browserIntent.putExtra("url", item.getPview());
                                startActivity(browserIntent);
                            }

                    }
                }
            });
            recyclerView.setAdapter(adapter);

        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // The refresh spinner is stopped in both branches, and any exception from it is ignored.
        try {
            refreshLayout.setRefreshing(false);
        } catch (Exception e) { }

    }

    /**
     * An event with a non-empty type only redraws the current rows. An untyped one, as
     * BlogListFragment posts after a like toggle, rereads the store so that a new like appears or
     * a removed one disappears.
     */
    @Subscribe
    public void BusResult(Response_Bus bus) {
        if (bus.getType() != null && !bus.getType().isEmpty()) {
            adapter.notifyDataSetChanged();
        } else {
            loadItems();
        }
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
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        emptyView = rootView.findViewById(R.id.include);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorAccent));

        BusHolder.getBus().register(this);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, 0, true));
        // Pull-to-refresh waits 1000 ms, then rebuilds the list and the adapter from the store.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadOnRefresh = true;
                        loadItems();
                    }
                }, 1000);
            }
        });

        reloadOnRefresh = true;
        // First read of the stored likes. findRows returns the list directly, so the rows are in
        // place before the view is returned.
        loadItems();

        return rootView;
    }

    @Override
    public void onDestroy() {
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

}
