/*
 * The post comes from the launch intent in onCreate. isLiked then answers from the store by
 * counting rows under the post's log number. That answer sets the like item's title when the menu
 * is built, provided the intent carried "likes" true. Selecting like flips that row, re-reads the
 * store to redraw the title and posts a Response_Bus so registered lists redraw their like icons.
 * showLikeTitle needs both post and menu set, so it runs only from onCreateOptionsMenu onward.
 */
package com.rennodor.base.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.food.hottv16.R;
import com.rennodor.base.AppUtil;
import com.rennodor.base.BusHolder;
import com.rennodor.base.response.Response_Bus;
import com.rennodor.base.response.Response_TVList.ListData;
import com.rennodor.base.ui.ShareActivity;

/**
 * The web screen for a feed post, a ListData under "data". Only the like and share items differ
 * from WebActivity: the like item toggles the post in "data" under its log number as
 * FeedGridFragment's like button does, and share passes the post's image.
 */
public class WebPostActivity extends WebActivity {
    private ListData post;
    private Menu menu;

    /**
     * An empty count or "0" means not liked, and any other value means liked, matching the test
     * the grid's like button applies.
     */
    private boolean isLiked() {
        String count = store.countRows("data", post.getLogNo());
        return !count.equals("0") && !count.equals("");
    }

    private void showLikeTitle() {
        menu.findItem(R.id.action_likes).setTitle(getResources().getString(isLiked() ? R.string.web_unlikes : R.string.web_likes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast expects a ListData under "data", which FeedGridFragment's card tap puts there.
        post = (ListData) getIntent().getExtras().getSerializable("data");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu is kept because showLikeTitle is called again after every like toggle, long
        // after this method returns.
        this.menu = menu;
        if (getIntent().getExtras().getBoolean("likes")) {
            showLikeTitle();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_likes:
                if (isLiked()) {
                    store.deleteRow("data", post.getLogNo());
                    Toast.makeText(this, getResources().getString(R.string.toast_unlike), Toast.LENGTH_SHORT).show();
                } else {
                    store.insertRow(post.getLogNo(), "post", post.getLogNo(), post.getTitle(), post.getContent(), post.getImage(), post.getDate(), "", AppUtil.getStringSetting(this, "keyword"), "", post.getUrl(), "", "data");
                    Toast.makeText(this, getResources().getString(R.string.toast_like), Toast.LENGTH_SHORT).show();
                }
                // The title is recomputed from the store after the change rather than flipped
                // locally, so it always matches the saved state.
                showLikeTitle();
                BusHolder.getBus().post(new Response_Bus());
                return true;
            case R.id.action_share:
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("msg", getIntent().getExtras().getString("title"));
                intent.putExtra("image", post.getImage());
                // The shared link is the page the web view shows now, which can differ from the
                // launch url after navigation.
                intent.putExtra("url", ((WebView) findViewById(R.id.web_view)).getUrl());
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
