package com.rennodor.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.food.hottv16.R;
import com.rennodor.base.ui.IntroActivity;
import com.rennodor.base.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as its users do, with Robolectric as its Android host, and prints what the main
 * screen shows. Not part of the test run (no test name pattern matches it); the README's start
 * command runs it with the backend replacement listening on -Dbackend.port.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // the backend replacement answers for the app's hosts
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", System.getProperty("backend.port", "8089"));
        // the providers that the manifest declares, created as Android does at start
        Robolectric.buildContentProvider(FacebookInitProvider.class).create();
        Robolectric.buildContentProvider(FileProvider.class).create();

        Robolectric.buildActivity(IntroActivity.class).setup();
        MainActivity main = null;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (main == null && started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(MainActivity.class.getName())) {
                main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
                // a few seconds more for the tabs' first pages
                end = System.currentTimeMillis() + 5000;
            }
        }
        if (main == null) {
            System.out.println("MainActivity was not reached");
            return;
        }
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("[" + tabs.getTabAt(i).getText() + "]");
            Fragment page = main.getSupportFragmentManager().getFragments().get(i);
            ViewGroup list = page.getView().findViewById(R.id.recyclerView);
            TextView empty = page.getView().findViewById(R.id.include);
            if (list.getVisibility() != View.VISIBLE || list.getChildCount() == 0) {
                System.out.println("  " + (empty.getVisibility() == View.VISIBLE ? empty.getText() : "(nothing)"));
            }
            for (int row = 0; row < Math.min(3, list.getChildCount()); row++) {
                TextView title = list.getChildAt(row).findViewById(R.id.title_text);
                TextView date = list.getChildAt(row).findViewById(R.id.date_text);
                System.out.println("  " + title.getText() + " | " + date.getText());
            }
        }
    }
}
