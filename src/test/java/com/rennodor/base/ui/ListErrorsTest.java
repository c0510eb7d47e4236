/*
 * Checks what the four main tabs and the search screen show when their answers are empty or fail.
 * Empty answers must show the empty view and hide the list; a network failure must show the
 * network error toast, including when it arrives after the main screen has closed. Toast counts
 * are used to wait for the expected number of failures.
 */
package com.rennodor.base.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.food.hottv16.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** What every list shows when its answer holds nothing or never comes. */
public class ListErrorsTest extends TabTest {

    private static void assertShowsTheEmptyView(View root) {
        // The empty view is waited for first, then the list itself must be hidden.
        waitFor(() -> root.findViewById(R.id.include).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(root).getVisibility());
    }

    private SearchResultActivity search() {
        return launch(SearchResultActivity.class, new Intent(app, SearchResultActivity.class).putExtra("search", "김치찌개"));
    }

    @Test
    public void emptyAnswersShowTheEmptyView() throws Exception {
        // Stub data with only a success status, so every list answer is empty.
        useBackend("setting\tstatus\tSUCESS");
        MainActivity main = launchMain();
        // The four tabs, then the search screen, whose views are found from its decor view.
        for (Class<? extends Fragment> type : new Class[] {FeedGridFragment.class, BlogListFragment.class,
                TvListFragment.class, LikedListFragment.class}) {
            assertShowsTheEmptyView(tab(main, type).getView());
        }
        assertShowsTheEmptyView(search().getWindow().getDecorView());
    }

    @Test
    public void aNetworkFailureShowsTheError() throws Exception {
        useNoNetwork();
        launchMain();
        // The main screen's launch is expected to show three error toasts, and the search screen
        // one more.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        search();
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals(app.getString(R.string.network_error2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailureArrivingAfterTheMainScreenHasClosedStillShowsTheError() throws Exception {
        // While this socket is open, connections to it get no reply; the activity closes inside
        // the block and the socket after it, so the requests fail only once the screen is gone.
        try (ServerSocket silent = new ServerSocket(0)) {
            useProxyPort(silent.getLocalPort());
            Robolectric.buildActivity(MainActivity.class).setup().close();
        }
        // The error toasts still appear for a main screen that has already closed.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(app.getString(R.string.network_error2), ShadowToast.getTextOfLatestToast());
    }
}
