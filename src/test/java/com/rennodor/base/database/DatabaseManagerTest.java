/*
 * Exercises DatabaseManager against the Robolectric application's database: storing likes,
 * counting them, looking them up singly and in limited lists, and deleting them. The like helper
 * inserts rows that differ only in id and title, and the tests read them back through countRows,
 * findRow and findRows with the same first argument. A last test checks through ShadowCloseGuard
 * that the lookups leave no resource open.
 */
package com.rennodor.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rennodor.base.AppTest;
import com.rennodor.base.response.Response_DataBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;

public class DatabaseManagerTest extends AppTest {
    /**
     * Built per test instance from the Robolectric application; every call in a test goes through
     * this one manager.
     */
    private final DatabaseManager store = new DatabaseManager(RuntimeEnvironment.getApplication());

    private void like(String logNo) {
        // Only the id and title vary; the last argument, "data", is the same first argument every
        // lookup below passes.
        store.insertRow(logNo, "blog", "blogger", "title " + logNo, "content", "", "1765000000000", "", "휴게소 레시피", "", "http://feed.example/post/" + logNo, "0", "data");
    }

    @Test
    public void aLikeIsStoredOnceCountedAndDeleted() {
        // Counts come back as strings, not numbers.
        assertEquals("0", store.countRows("data", "1001"));
        like("1001");
        // Inserting the same id twice must not add a second row, as the count of 1 below shows.
        like("1001");
        like("1002");

        assertEquals("1", store.countRows("data", "1001"));
        // A null id counts every row: 1001 once and 1002.
        assertEquals("2", store.countRows("data", null));
        Response_DataBase row = store.findRow("data", "1001");
        assertEquals("title 1001", row.getPtitle());
        assertEquals("http://feed.example/post/1001", row.getPview());

        store.deleteRow("data", "1001");
        assertEquals("0", store.countRows("data", "1001"));
        // After the delete findRow still returns an object, with a null id, rather than null
        // itself.
        assertNull(store.findRow("data", "1001").getPidx());
        assertEquals("1", store.countRows("data", null));
    }

    @Test
    public void rowsComeNewestFirstUpToTheLimit() {
        like("1002");
        like("1003");
        // 1001 is inserted last yet is not among the first two returned; the expected 1003 then
        // 1002 matches descending id order.
        like("1001");

        // The limit is passed as a string.
        ArrayList<Response_DataBase> rows = store.findRows("data", "2");
        assertEquals(2, rows.size());
        assertEquals("1003", rows.get(0).getPidx());
        assertEquals("1002", rows.get(1).getPidx());
    }

    @Test
    public void everyLookupClosesItsCursor() {
        // Clears reports from earlier work so only what the calls below leave behind is counted.
        ShadowCloseGuard.reset();
        like("1001");
        store.countRows("data", "1001");
        store.findRows("data", "20");
        // Compared with an empty list, so any error ShadowCloseGuard recorded during these calls
        // fails the test.
        assertEquals(new ArrayList<Throwable>(), ShadowCloseGuard.getErrors());
    }
}
