/*
 * Checks the likes tab, which lists rows from the local store rather than the backend. The first
 * test fills the store before launching, then checks the order, opening a blog row and removing a
 * row by unliking it. The second likes a post in the TV tab and follows it into the likes tab,
 * where it opens as a video in a custom tab and an unlike there resets the icon back in the TV
 * tab.
 */
package com.rennodor.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.food.hottv16.R;
import com.rennodor.base.database.DatabaseManager;
import com.rennodor.base.web.WebActivity;

import org.junit.Test;

/** The likes tab: LikedListFragment with DataListAdapter over the stored rows. */
public class LikedListTest extends TabTest {

    private void store(String id, String kind, String title, String address) {
        // Written through a separate DatabaseManager on the same application before launch, so the
        // rows are there when the tab loads; the id is also passed as the third field.
        new DatabaseManager(app).insertRow(id, kind, id, title, "내용", "", "2026.12.01", "", "휴게소 레시피", "",
                address, "", "data");
    }

    @Test
    public void showsTheStoredRowsNewestFirstOpensOneAndAnUnlikeRemovesIt() throws Exception {
        useBackend();
        store("1001", "post", "휴게소 우동", "http://feed.example/post/1001");
        store("3001", "blog", "김치찌개", "http://blog.example/view?logNo=3001");
        // Inserted as 1001, 3001, 2001; the expected order 3001, 2001, 1001 below is descending id
        // order.
        store("2001", "tv", "김치볶음밥", "http://tv.example/tv/2001");
        MainActivity main = launchMain();
        RecyclerView list = rows(tab(main, LikedListFragment.class));

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("김치찌개", title(list, 0));
        assertEquals("김치볶음밥", title(list, 1));
        assertEquals("휴게소 우동", title(list, 2));

        // A blog row opens its stored address in WebActivity.
        click(list, 0, 0);
        Intent open = awaitStarted();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://blog.example/view?logNo=3001", open.getStringExtra("url"));

        // The unlike removes the row from the store and from the adapter at once; the redrawn
        // first row is waited for.
        click(list, 0, R.id.like_img);
        assertEquals("0", main.store.countRows("data", "3001"));
        assertEquals(2, list.getAdapter().getItemCount());
        waitFor(() -> title(list, 0).equals("김치볶음밥"));
    }

    @Test
    public void followsALikeMadeInTheTvTabOpensItThroughItsPageAndRedrawsThatTabOnAnUnlike() throws Exception {
        useBackend();
        MainActivity main = launchMain();
        View likedTab = tab(main, LikedListFragment.class).getView();
        RecyclerView tv = rows(tab(main, TvListFragment.class));
        // The empty view shows while nothing is liked.
        assertEquals(View.VISIBLE, likedTab.findViewById(R.id.include).getVisibility());

        click(tv, 0, R.id.like_img);
        waitFor(() -> likeIcon(tv, 0) == R.mipmap.b_storage_on);
        RecyclerView list = list(likedTab);
        // The likes tab picks up the like made in the TV tab without being reopened.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, likedTab.findViewById(R.id.include).getVisibility());
        assertEquals("김치볶음밥 센불 비법", title(list, 0));

        click(list, 0, 0);
        Intent video = awaitStarted();
        // A tv row opens its video address as a custom tab, shown by the session extra.
        assertEquals("http://tv.example/video/2001.mp4", video.getDataString());
        assertTrue(video.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        // Unliking from the likes tab also resets the icon in the TV tab.
        click(list, 0, R.id.like_img);
        assertEquals("0", main.store.countRows("data", "2001"));
        waitFor(() -> likeIcon(tv, 0) == R.mipmap.b_storage);
    }
}
