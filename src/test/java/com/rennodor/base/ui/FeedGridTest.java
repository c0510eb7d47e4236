/*
 * Checks the feed grid tab against the default stub data: the first page, paging on scroll until
 * the backend answers an empty page, pull-to-refresh, and the like, share and tap actions on a
 * cell. The swipe spinner serves as a marker of when a requested page has been answered, and the
 * main activity's Retrofit instance shows whether a scroll sent a request. Likes are checked in
 * the main activity's store and through the toasts shown.
 */
package com.rennodor.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.food.hottv16.R;
import com.rennodor.base.response.Response_TVList;
import com.rennodor.base.web.WebPostActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The feed grid tab: FeedGridFragment with TvGridAdapter. */
public class FeedGridTest extends TabTest {

    @Test
    public void showsTheFirstPageAndPagesOnScrollUntilAnEmptyPage() throws Exception {
        useBackend();
        MainActivity main = launchMain();
        FeedGridFragment feed = tab(main, FeedGridFragment.class);
        RecyclerView list = rows(feed);
        SwipeRefreshLayout spinner = feed.getView().findViewById(R.id.swipe_refresh_layout);

        // The first page holds six items.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("휴게소 우동 집에서 만들기", title(list, 0));
        // every answer stops the spinner: set here, it marks when the page asked for has come
        spinner.setRefreshing(true);
        // Reaching row 5 brings the second page of two, for 8 items.
        row(list, 5);
        waitFor(() -> list.getAdapter().getItemCount() == 8 && !spinner.isRefreshing());
        assertEquals("어묵꼬치와 국물", title(list, 7));

        spinner.setRefreshing(true);
        // Scrolling back to the top and to the end again asks for a third page, which the stub
        // answers empty.
        row(list, 0);
        row(list, 7);
        waitFor(() -> !spinner.isRefreshing());
        assertEquals(8, list.getAdapter().getItemCount());
        // The empty view stays hidden after the empty page, since the list already has items.
        assertEquals(View.GONE, feed.getView().findViewById(R.id.include).getVisibility());

        // after the empty page the same scroll asks for nothing (each request builds a new Retrofit)
        Object client = main.retrofit;
        row(list, 0);
        row(list, 7);
        // The same instance as before means this scroll sent no request.
        assertSame(client, main.retrofit);

        // Pull-to-refresh starts paging over: the list returns to the six items of the first page.
        pullToRefresh(feed.getView());
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("휴게소 우동 집에서 만들기", title(list, 0));
    }

    @Test
    public void aLikeTogglesTheStoredPostAndShareAndTapOpenTheirScreens() throws Exception {
        useBackend();
        MainActivity main = launchMain();
        RecyclerView list = rows(tab(main, FeedGridFragment.class));

        // Liking item 1 stores it with category post and shows the like toast.
        click(list, 1, R.id.like_img);
        assertEquals("1", main.store.countRows("data", "1002"));
        assertEquals("post", main.store.findRow("data", "1002").getPcat());
        assertEquals(app.getString(R.string.toast_like), ShadowToast.getTextOfLatestToast());
        waitFor(() -> likeIcon(list, 1) == R.mipmap.b_storage_on);

        // A second click removes it and shows the unlike toast.
        click(list, 1, R.id.like_img);
        assertEquals("0", main.store.countRows("data", "1002"));
        assertEquals(app.getString(R.string.toast_unlike), ShadowToast.getTextOfLatestToast());
        waitFor(() -> likeIcon(list, 1) == R.mipmap.b_storage);

        // Share opens ShareActivity with the post title as msg, its image, and a url whose id
        // parameter is the app's package name.
        click(list, 2, R.id.share_img);
        Intent share = awaitStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("호두과자 팬으로 굽는 법", share.getStringExtra("msg"));
        assertEquals("http://img.example/1003.jpg", share.getStringExtra("image"));
        assertEquals(app.getPackageName(), Uri.parse(share.getStringExtra("url")).getQueryParameter("id"));

        // Tapping the cell opens WebPostActivity with the post url and the list item itself as a
        // Serializable extra.
        click(list, 2, 0);
        Intent open = awaitStarted();
        assertEquals(WebPostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://feed.example/post/1003", open.getStringExtra("url"));
        assertEquals("1003", ((Response_TVList.ListData) open.getSerializableExtra("data")).getLogNo());
    }
}
