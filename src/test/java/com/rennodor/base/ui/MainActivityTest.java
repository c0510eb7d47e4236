/*
 * Robolectric tests of the main screen, built on TabTest. Each test calls useBackend and then
 * starts MainActivity through launchMain, or through launchWithAds, which first stores the ad and
 * privacy settings. It then drives the tabs, the menu, the banner, the back dialog or new intents.
 * Started screens are read with awaitStarted, which polls for the next started intent; nextStarted
 * returning null shows that nothing was started. Each test writes its settings before the launch
 * call.
 */
package com.rennodor.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.food.hottv16.R;
import com.rennodor.base.AppUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends TabTest {

    /**
     * Turns ads on and stores the privacy page address that the back dialog's negative button
     * opens; launchMain then adds the keyword and starts the screen.
     */
    private MainActivity launchWithAds() {
        AppUtil.putStringSetting(app, "showad", "true");
        AppUtil.putStringSetting(app, "privacy", "http://app.example/privacy.html");
        return launchMain();
    }

    @Test
    public void showsFourTabsWithTheirListsAndTheMenuOpensSettingsAndSearch() throws Exception {
        useBackend();
        MainActivity main = launchMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.view_pager);

        int[] texts = {R.string.main_tabtext1, R.string.main_tabtext2, R.string.main_tabtext3, R.string.main_tabtext4};
        assertEquals(4, tabs.getTabCount());
        // The pager opens on page 0, so walking from tab 3 down to 0 makes every select a real
        // change. Each selected tab must move the pager to the same index and carry its own label.
        for (int i = 3; i >= 0; i--) {
            assertEquals(app.getString(texts[i]), tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
        }
        // After the walk, each of the four tab fragments has its view attached, not only the page
        // shown last.
        for (Class<? extends android.support.v4.app.Fragment> type : new Class[] {FeedGridFragment.class,
                BlogListFragment.class, TvListFragment.class, LikedListFragment.class}) {
            assertTrue(tab(main, type).getView().isAttachedToWindow());
        }
        // Without a showad setting, the banner area stays gone and no screen is started.
        assertEquals(View.GONE, main.findViewById(R.id.adView_banner).getVisibility());
        assertNull(nextStarted());

        shadowOf(main).clickMenuItem(R.id.action_setting);
        assertEquals(SettingActivity.class.getName(), awaitStarted().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchOptionActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void withAdsShowsTheBannersAndTheAdScreenThatClosesAfterItsAd() throws Exception {
        useBackend();
        AppUtil.putStringSetting(app, "banner_img", "http://img.example/banner.jpg");
        AppUtil.putStringSetting(app, "banner", "http://app.example/event.html");
        MainActivity main = launchWithAds();

        assertEquals(View.VISIBLE, main.findViewById(R.id.adView_banner).getVisibility());
        AdActivity ad = launchStarted(AdActivity.class);
        waitFor(ad::isFinishing);

        View banner = main.findViewById(R.id.banner_img);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent opened = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://app.example/event.html", opened.getDataString());
    }

    @Test
    public void backAsksBeforeLeavingAndTheDialogOpensThePrivacyPageOrExits() throws Exception {
        useBackend();
        MainActivity main = launchWithAds();
        // Launching with ads queues the ad screen's intent; clearing it makes awaitStarted below
        // return the privacy page.
        shadowOf(app).clearNextStartedActivities();

        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button opens the stored privacy address and leaves the screen running; the
        // positive button, pressed after a second back, finishes it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("http://app.example/privacy.html", awaitStarted().getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void aNewIntentKeepsTheMainScreenWhetherOrNotItAsksForTheAd() throws Exception {
        useBackend();
        MainActivity main = launchWithAds();
        idle();

        // Each new intent is followed by idle, so the work it posts on the main looper runs before
        // the screen is checked.
        main.onNewIntent(new Intent(app, MainActivity.class).putExtra("adshow", true));
        idle();
        // the launch screen brings the running main screen back with a bare intent
        main.onNewIntent(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        idle();
        assertFalse(main.isFinishing());
    }
}
