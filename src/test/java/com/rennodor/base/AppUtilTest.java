/*
 * Checks two AppUtil behaviours under Robolectric: how formatDate renders a timestamp depending on
 * the day and the default locale, and that settings of different types written under one name are
 * read back separately. The default locale is captured per test instance and restored after each
 * test, so the locale switches here do not leak into later tests.
 */
package com.rennodor.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

public class AppUtilTest extends AppTest {
    /**
     * Captured when the test instance is built, before the test changes the default, so
     * restoreLocale can put the JVM's locale back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void formatDateShowsTheTimeTodayAndTheDateOnOtherDays() {
        Calendar today = Calendar.getInstance();
        // A fixed clock time keeps the expected strings constant: 21:05 is expected as PM 09:05.
        today.set(Calendar.HOUR_OF_DAY, 21);
        today.set(Calendar.MINUTE, 5);
        // Cloned so the time of day stays 21:05 and only the year and date move, which makes this
        // a day other than today.
        Calendar lastYear = (Calendar) today.clone();
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.MONTH, Calendar.AUGUST);
        lastYear.set(Calendar.DAY_OF_MONTH, 14);

        Locale.setDefault(Locale.US);
        // Zero is expected to give an empty string rather than a date.
        assertEquals("", AppUtil.formatDate(0));
        assertEquals("PM 09:05", AppUtil.formatDate(today.getTimeInMillis()));
        assertEquals("08/14 PM 09:05", AppUtil.formatDate(lastYear.getTimeInMillis()));
        // Same instant under the Korean locale: only the day-period marker changes.
        Locale.setDefault(Locale.KOREA);
        assertEquals("오후 09:05", AppUtil.formatDate(today.getTimeInMillis()));
    }

    @Test
    public void eachTypeOfSettingKeepsItsOwnValueUnderOneName() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is stored yet, so a missing string setting reads as empty.
        assertEquals("", AppUtil.getStringSetting(context, "BADGE"));

        // Four writes under one name; if the types shared one stored value, later writes would
        // overwrite earlier ones and the reads below would fail.
        AppUtil.putIntSetting(context, "BADGE", 3);
        AppUtil.putStringSetting(context, "BADGE", "x");
        AppUtil.putBooleanSetting(context, "BADGE", true);
        AppUtil.putTimerValue(context, "BADGE", 7);

        assertEquals(3, AppUtil.getIntSetting(context, "BADGE", 0));
        assertEquals("x", AppUtil.getStringSetting(context, "BADGE"));
        assertEquals(true, AppUtil.getBooleanSetting(context, "BADGE", false));
        assertEquals(7, AppUtil.getTimerValue(context, "BADGE", 0));
    }
}
