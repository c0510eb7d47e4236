/*
 * Checks the intro screen's start-up outcomes against stub backend data. On success it stores the
 * settings it receives and opens the main screen; an update flag shows a dialog leading to the
 * store page; a web address opens that page instead; a failure status, an HTTP error or a refused
 * connection shows the network error toast and closes. assertShowsTheErrorAndCloses holds the
 * shared checks for the three failure cases, counting toasts from before its launch.
 */
package com.rennodor.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.food.hottv16.R;
import com.rennodor.base.AppTest;
import com.rennodor.base.AppUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IntroActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registersStoresTheSettingsAndOpensTheMainScreen() throws Exception {
        useBackend();
        IntroActivity intro = launch(IntroActivity.class, new Intent());
        // The start-up answers arrive asynchronously, so the test waits until some activity start
        // is requested.
        waitFor(() -> nextStarted() != null);

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // RegId is checked only for being non-empty, since its value comes from registration.
        assertFalse(AppUtil.getStringSetting(app, "RegId").isEmpty());
        assertEquals("휴게소 레시피", AppUtil.getStringSetting(app, "keyword"));
        // Settings are stored as strings, so the flag is compared as "true".
        assertEquals("true", AppUtil.getStringSetting(app, "showad"));
        assertEquals("http://app.example/privacy.html", AppUtil.getStringSetting(app, "privacy"));
    }

    @Test
    public void anUpdateShowsTheUpdateDialogAndStays() throws Exception {
        // An update flag of true makes intro show a dialog and stay open instead of moving on.
        useBackend("setting\tstatus\tSUCESS", "setting\tupdate\ttrue");
        IntroActivity intro = launch(IntroActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(intro.isFinishing());
        // The positive button opens the store page for this package and finishes intro.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> nextStarted() != null);
        assertEquals("market://details?id=com.food.hottv16", nextStarted().getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aWebAddressOpensThatPageInstead() throws Exception {
        // With a web entry and no update, intro opens that page with ACTION_VIEW, shows web_msg as
        // a toast and stays open.
        useBackend("setting\tstatus\tSUCESS", "setting\tupdate\tfalse", "setting\tweb\thttp://app.example/notice.html", "setting\tweb_msg\t공지");
        IntroActivity intro = launch(IntroActivity.class, new Intent());
        waitFor(() -> nextStarted() != null);

        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertEquals("http://app.example/notice.html", nextStarted().getDataString());
        assertEquals("공지", ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());
        // keyword is empty here; this stub data has no keyword line.
        assertTrue(AppUtil.getStringSetting(app, "keyword").isEmpty());
    }

    private void assertShowsTheErrorAndCloses() {
        // Taken before the launch so exactly one new toast is expected, whatever earlier launches
        // in the same test showed.
        int toasts = ShadowToast.shownToastCount();
        IntroActivity intro = launch(IntroActivity.class, new Intent());
        // Waits on finishing, since the failure arrives after the launch returns.
        waitFor(intro::isFinishing);

        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.network_error2), ShadowToast.getTextOfLatestToast());
        // No activity start is requested on failure.
        assertEquals(null, nextStarted());
    }

    @Test
    public void aBadStatusOrAnErrorReplyShowsTheErrorAndCloses() throws Exception {
        // A FAIL status from the stub and an HTTP 500 from useStatus are expected to take the same
        // error path.
        useBackend("setting\tstatus\tFAIL");
        assertShowsTheErrorAndCloses();
        useStatus(500);
        assertShowsTheErrorAndCloses();
    }

    @Test
    public void aNetworkFailureShowsTheErrorAndCloses() throws Exception {
        // The proxy points at a port nothing listens on, so the connection is refused.
        useNoNetwork();
        assertShowsTheErrorAndCloses();
    }
}
