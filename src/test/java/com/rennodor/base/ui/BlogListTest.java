/*
 * Checks the blog list tab against stub backend data: the first page, liking and unliking a post,
 * opening one in WebActivity, loading the next page, ignoring clicks on a row during a refresh,
 * and dropping posts that repeat a logNo. Each test points the app at a stub backend before
 * launching the main screen, then works on the tab's RecyclerView through the TabTest helpers.
 * Likes are checked in the main activity's store by logNo.
 */
package com.rennodor.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.food.hottv16.R;
import com.rennodor.base.response.Response_DataBase;
import com.rennodor.base.web.WebActivity;

import org.junit.Test;

/** The blog list tab: BlogListFragment with PostListAdapter. */
public class BlogListTest extends TabTest {

    @Test
    public void showsThePostsPagesLikesOneAndOpensAnotherInTheWebScreen() throws Exception {
        useBackend();
        MainActivity main = launchMain();
        RecyclerView list = rows(tab(main, BlogListFragment.class));
        // The default stub data gives six posts on the first page.
        assertEquals(6, list.getAdapter().getItemCount());

        // Liking row 0 stores it at once, with category blog and its logNo in the stored address.
        click(list, 0, R.id.like_img);
        Response_DataBase stored = main.store.findRow("data", "3001");
        assertEquals("blog", stored.getPcat());
        assertEquals("전지적 레시피 김치찌개 따라하기", stored.getPtitle());
        assertEquals("3001", Uri.parse(stored.getPview()).getQueryParameter("logNo"));
        // The icon change is waited for, since the row is redrawn after the click returns.
        waitFor(() -> likeIcon(list, 0) == R.mipmap.b_storage_on);
        click(list, 0, R.id.like_img);
        // A second click on the same row deletes the stored like.
        assertEquals("0", main.store.countRows("data", "3001"));
        waitFor(() -> likeIcon(list, 0) == R.mipmap.b_storage);

        assertEquals("전지적 레시피 떡볶이", title(list, 1));
        click(list, 1, 0);
        // Tapping row 1 opens WebActivity with the blog id and logNo of that post in its url.
        Intent open = awaitStarted();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        Uri url = Uri.parse(open.getStringExtra("url"));
        assertEquals("cook_blog2", url.getQueryParameter("blogId"));
        assertEquals("3002", url.getQueryParameter("logNo"));

        // Reaching row 5, the last of six, is followed by a second page that brings the count to
        // 8.
        row(list, 5);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("전지적 레시피 비빔밥", title(list, 7));
    }

    @Test
    public void clicksOnARowBeingRefreshedAreIgnored() throws Exception {
        useBackend();
        MainActivity main = launchMain();
        RecyclerView list = rows(tab(main, BlogListFragment.class));
        View row = row(list, 0);

        // notifyDataSetChanged puts the bound row into a refresh; share, like and tap on the old
        // row view are then expected to do nothing.
        list.getAdapter().notifyDataSetChanged();
        row.findViewById(R.id.share_img).performClick();
        row.findViewById(R.id.like_img).performClick();
        row.performClick();
        // No screen was requested and no like was stored.
        assertNull(nextStarted());
        assertEquals("0", main.store.countRows("data", "3001"));
    }

    @Test
    public void postsRepeatingALogNoAreShownOnce() throws Exception {
        // Two posts share logNo 3001; only the first, from cook_blog1, is expected to be kept,
        // followed by the post with 3002.
        useBackend("blog\tcook_blog1\t3001\t전지적 레시피 김치찌개\t1765000000000\t본문\t\t\t0",
                "blog\tcook_blog9\t3001\t전지적 레시피 김치찌개 다시\t1765000000000\t본문\t\t\t0",
                "blog\tcook_blog2\t3002\t전지적 레시피 떡볶이\t1765003600000\t본문\t\t\t0");
        RecyclerView list = rows(tab(launchMain(), BlogListFragment.class));

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("전지적 레시피 김치찌개", title(list, 0));
        assertEquals("전지적 레시피 떡볶이", title(list, 1));
    }
}
