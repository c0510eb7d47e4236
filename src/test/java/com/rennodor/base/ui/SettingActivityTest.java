/*
 * Robolectric tests of the settings screen. Six checkboxes are each backed by a boolean setting
 * under a Korean key. A quiet-time box shows or hides the time rows, and the start and end labels
 * read AM or PM with a two-digit hour and minute. Times are stored with putTimerValue and edited
 * through the TimePickerDialog a row opens. pick clicks a row, sets and confirms the newest
 * dialog, waits until it has closed and returns the row's label.
 */
package com.rennodor.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.food.hottv16.R;
import com.rennodor.base.AppTest;
import com.rennodor.base.AppUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String label(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks a time in the dialog the row opens and returns the label afterwards. */
    private static String pick(SettingActivity screen, int row, int label, int hour, int minute) {
        screen.findViewById(row).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        return label(screen, label);
    }

    @Test
    public void eachBoxTogglesItsStoredSettingAndTheBoxesFollowTheStore() {
        SettingActivity screen = launch(SettingActivity.class, new Intent());
        // The three arrays line up by index: checkbox id, setting key, and the value the box shows
        // when nothing is stored.
        int[] ids = {R.id.push_btn, R.id.sound_btn, R.id.viv_btn, R.id.icon_btn, R.id.popup_btn, R.id.head_btn};
        String[] names = {"푸시", "소리", "진동", "알림", "팝업", "헤드"};
        boolean[] defaults = {true, false, false, true, true, true};
        for (int i = 0; i < ids.length; i++) {
            CheckBox box = screen.findViewById(ids[i]);
            assertEquals(names[i], defaults[i], box.isChecked());
            box.performClick();
            // Reading with the old value as fallback means the check passes only if the click
            // really stored the flipped value; the second read below uses the opposite fallback
            // for the same reason.
            assertEquals(names[i], !defaults[i], AppUtil.getBooleanSetting(app, names[i], defaults[i]));
            assertEquals(names[i], !defaults[i], box.isChecked());
            // The push options area follows the push box alone. At i 0 push has just turned off,
            // so the area is hidden; for every later box push is back on and the area shows.
            assertEquals(names[i], i != 0, screen.findViewById(R.id.push_scrollview).getVisibility() == View.VISIBLE);
            box.performClick();
            assertEquals(names[i], defaults[i], AppUtil.getBooleanSetting(app, names[i], !defaults[i]));
            assertEquals(names[i], defaults[i], box.isChecked());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.push_scrollview).getVisibility());
    }

    @Test
    public void storedSettingsAreShownOnOpening() {
        // Stored before launch: push off hides the push area, quiet time on shows the time rows,
        // and hour 13 with minute 5 reads "PM 01:05".
        AppUtil.putBooleanSetting(app, "푸시", false);
        AppUtil.putBooleanSetting(app, "소리", true);
        AppUtil.putBooleanSetting(app, "방해시간", true);
        AppUtil.putTimerValue(app, "시작시", 13);
        AppUtil.putTimerValue(app, "시작분", 5);
        SettingActivity screen = launch(SettingActivity.class, new Intent());

        assertFalse(((CheckBox) screen.findViewById(R.id.push_btn)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.sound_btn)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.push_scrollview).getVisibility());
        assertTrue(((CheckBox) screen.findViewById(R.id.sleep_img)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.time_linear).getVisibility());
        assertEquals("PM 01:05", label(screen, R.id.start_text));
    }

    @Test
    public void quietTimeBoxShowsAndHidesTheTimeRows() {
        SettingActivity screen = launch(SettingActivity.class, new Intent());
        CheckBox sleep = screen.findViewById(R.id.sleep_img);
        assertEquals(View.GONE, screen.findViewById(R.id.time_linear).getVisibility());

        sleep.performClick();
        assertTrue(AppUtil.getBooleanSetting(app, "방해시간", false));
        assertTrue(sleep.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.time_linear).getVisibility());
        sleep.performClick();
        assertFalse(AppUtil.getBooleanSetting(app, "방해시간", true));
        assertFalse(sleep.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.time_linear).getVisibility());
    }

    @Test
    public void timeLabelsShowTheDefaultsAndFollowThePickedTimes() {
        SettingActivity screen = launch(SettingActivity.class, new Intent());
        // With nothing stored, the labels show "PM 10:00" and "AM 08:00".
        assertEquals("PM 10:00", label(screen, R.id.start_text));
        assertEquals("AM 08:00", label(screen, R.id.end_text));

        // Worked labels: 12:00 gives "PM 12:00", 0:05 gives "AM 00:05", 23:59 gives "PM 11:59" and
        // 11:30 gives "AM 11:30". So hours from 12 on are PM, hours 13 to 23 drop by 12, and hour
        // 0 stays 00.
        assertEquals("PM 12:00", pick(screen, R.id.start_linear, R.id.start_text, 12, 0));
        assertEquals("AM 00:05", pick(screen, R.id.end_linear, R.id.end_text, 0, 5));
        assertEquals("PM 11:59", pick(screen, R.id.start_linear, R.id.start_text, 23, 59));
        assertEquals("AM 11:30", pick(screen, R.id.end_linear, R.id.end_text, 11, 30));
        // Each pick is saved: the start hour holds 23 and the end minute holds 30.
        assertEquals(23, AppUtil.getTimerValue(app, "시작시", 0));
        assertEquals(30, AppUtil.getTimerValue(app, "종료분", 0));
        assertEquals("PM 11:59", label(screen, R.id.start_text));

        // a picker opens at the stored time
        screen.findViewById(R.id.start_linear).performClick();
        // The picker opened again starts at the stored 23:59.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(23, shadowOf(dialog).getHourOfDay());
        assertEquals(59, shadowOf(dialog).getMinute());
    }
}
