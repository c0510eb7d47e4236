package com.rennodor.base.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.food.hottv16.R;
import com.rennodor.base.AppTest;
import com.rennodor.base.AppUtil;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the main screen's tabs and the lists they show. */
public abstract class TabTest extends AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** Starts the main screen with the settings the launch screen stores, ads off. */
    protected MainActivity launchMain() {
        AppUtil.putStringSetting(app, "keyword", "휴게소 레시피");
        return launch(MainActivity.class, new Intent());
    }

    protected static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " missing");
    }

    protected static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    /** The list of a fragment or screen once its first rows are laid out. */
    protected static RecyclerView rows(Fragment fragment) {
        return rows(fragment.getView());
    }

    protected static RecyclerView rows(View root) {
        RecyclerView list = list(root);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The row at a position, scrolled into view and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title_text)).getText().toString();
    }

    protected static int likeIcon(RecyclerView list, int position) {
        ImageView like = row(list, position).findViewById(R.id.like_img);
        return shadowOf(like.getDrawable()).getCreatedFromResId();
    }

    protected static void click(RecyclerView list, int position, int viewId) {
        View row = row(list, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** Pulls to refresh as the user's gesture would. */
    protected static void pullToRefresh(View root) throws Exception {
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(root.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    /** Runs what is due on the main looper now. */
    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The next started activity, after any asynchronous work that starts it. */
    protected Intent awaitStarted() {
        waitFor(() -> nextStarted() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
