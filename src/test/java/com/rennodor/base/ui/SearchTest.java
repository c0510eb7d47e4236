/*
 * Search tests. The option screen is driven first with an empty query and then with a filled one.
 * The result screen is read through TabTest's rows and title helpers, and its like icon and row
 * body are clicked. The second test hands useBackend its own three rows and starts the result
 * screen directly with a search extra.
 */
package com.rennodor.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.food.hottv16.R;
import com.rennodor.base.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search: SearchOptionActivity takes the words, SearchResultActivity lists the matching blog posts. */
public class SearchTest extends TabTest {

    @Test
    public void anEmptyQueryShowsTheHintAndAnotherOpensItsResults() throws Exception {
        useBackend();
        SearchOptionActivity search = launch(SearchOptionActivity.class, new Intent());
        // An empty input only shows the search_hint toast: nothing is started and the screen stays
        // open.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(app.getString(R.string.search_hint), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(search.isFinishing());

        ((EditText) search.findViewById(R.id.input_edit)).setText("김치찌개");
        search.findViewById(R.id.search_btn).performClick();
        // A filled query finishes the option screen and starts the result screen, picked up by
        // launchStarted and titled with the quoted words and the search_result text.
        assertTrue(search.isFinishing());
        SearchResultActivity results = launchStarted(SearchResultActivity.class);
        assertEquals("'김치찌개' " + app.getString(R.string.search_result), results.getSupportActionBar().getTitle());
        RecyclerView list = rows(results.getWindow().getDecorView());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("전지적 레시피 김치찌개 따라하기", title(list, 0));
        assertEquals("참치 김치찌개 한 그릇", title(list, 1));
        assertEquals("주말 집밥 기록", title(list, 2));
    }

    @Test
    public void resultsMatchTheFixedWordsAsWellAsTheQueryAndCanBeLikedAndOpened() throws Exception {
        // Only row 3001 has both "전지적 레시피" and the query "김치찌개" in its title; 3002 lacks the first
        // and 3003 lacks the query, so one row is expected.
        useBackend("blog\tcook_blog1\t3001\t전지적 레시피 김치찌개\t1765000000000\t본문\t\t\t0",
                "blog\tcook_blog2\t3002\t김치찌개 맛집\t1765003600000\t본문\t\t\t0",
                "blog\tcook_blog3\t3003\t전지적 레시피 떡볶이\t1765007200000\t본문\t\t\t0");
        SearchResultActivity results = launch(SearchResultActivity.class,
                new Intent(app, SearchResultActivity.class).putExtra("search", "김치찌개"));
        RecyclerView list = rows(results.getWindow().getDecorView());

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("전지적 레시피 김치찌개", title(list, 0));
        // The like stores the row as category blog under 3001, and the icon is polled until it
        // shows b_storage_on.
        click(list, 0, R.id.like_img);
        assertEquals("blog", results.store.findRow("data", "3001").getPcat());
        waitFor(() -> likeIcon(list, 0) == R.mipmap.b_storage_on);
        click(list, 0, 0);
        Intent open = awaitStarted();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        // A tap on the row body opens WebActivity with an address whose logNo parameter is 3001.
        assertEquals("3001", Uri.parse(open.getStringExtra("url")).getQueryParameter("logNo"));
    }
}
