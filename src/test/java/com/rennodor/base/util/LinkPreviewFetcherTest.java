/*
 * Tests LinkPreviewFetcher, which reports the video address found for a page to its callback.
 */
package com.rennodor.base.util;

import static org.junit.Assert.assertEquals;

import com.rennodor.base.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LinkPreviewFetcherTest extends AppTest {

    /**
     * Creating the fetcher starts the lookup; the callback collects results, and waitFor polls
     * until the first one arrives.
     */
    private String fetch(String url) {
        final List<String> found = new ArrayList<>();
        new LinkPreviewFetcher(RuntimeEnvironment.getApplication(), url, new LinkPreviewCallback() {
            @Override
            public void onUrlFound(String videoUrl) {
                found.add(videoUrl);
            }
        });
        waitFor(() -> !found.isEmpty());
        return found.get(0);
    }

    @Test
    public void readsTheVideoAddressOfAPageDecodedAndEmptyWithoutOne() throws Exception {
        // The first page's address keeps its query with & intact; the second row has an empty
        // video field, so the callback gets an empty string.
        useBackend("tv\tM01\t1\t클립\t2026.11.01\t\t\thttp://tv.example/tv/1\thttp://tv.example/play?id=1&q=hd",
                "tv\tM01\t2\t클립\t2026.11.01\t\t\thttp://tv.example/tv/2\t");
        assertEquals("http://tv.example/play?id=1&q=hd", fetch("http://tv.example/tv/1"));
        assertEquals("", fetch("http://tv.example/tv/2"));
    }
}
