/*
 * Tests of the TV tab. Its list is read through rows, and likes are toggled and checked in the
 * activity's store. A tap is followed either to the intent it starts or, with no network, to an
 * error toast.
 */
package com.rennodor.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.RecyclerView;

import com.food.hottv16.R;
import com.rennodor.base.response.Response_DataBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The TV tab: TvListFragment with TvListAdapter, items opened through their page's video address. */
public class TvListTest extends TabTest {

    @Test
    public void showsAndPagesTheItemsLikesOneAndATapOpensTheVideoOfItsPageInACustomTab() throws Exception {
        useBackend();
        MainActivity main = launchMain();
        RecyclerView list = rows(tab(main, TvListFragment.class));
        assertEquals(6, list.getAdapter().getItemCount());

        // A first like stores row 2003 as category tv with its page address; a second like removes
        // it, leaving a count of "0".
        click(list, 2, R.id.like_img);
        Response_DataBase stored = main.store.findRow("data", "2003");
        assertEquals("tv", stored.getPcat());
        assertEquals("http://tv.example/tv/2003", stored.getPview());
        waitFor(() -> likeIcon(list, 2) == R.mipmap.b_storage_on);
        click(list, 2, R.id.like_img);
        assertEquals("0", main.store.countRows("data", "2003"));

        assertEquals("5분 계란말이", title(list, 1));
        click(list, 1, 0);
        Intent video = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The tap opens the video address read from the row's page, not the page itself, in a
        // custom tab, as the session extra shows.
        assertEquals("http://tv.example/video/2002.mp4", video.getDataString());
        assertTrue(video.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        // Showing the last of the six rows loads the next page, bringing the count to 8.
        row(list, 5);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("미역국 끓이는 법", title(list, 7));
    }

    @Test
    public void aTapWhenItsPageCannotBeReadShowsTheError() throws Exception {
        useBackend();
        RecyclerView list = rows(tab(launchMain(), TvListFragment.class));
        // The network is cut only after the list has loaded, so just the tap's page read fails.
        useNoNetwork();

        click(list, 0, 0);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.network_error2), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
