/*
 * Drives FcmListenerService with data messages built as intent extras and checks the notifications
 * posted through the Robolectric notification manager. The push helper starts the service with a
 * command and idles the main looper; posted and opens read back the notifications and the intents
 * they would open. The tests cover the message text, what a tap opens, the badge count kept in the
 * BADGE setting, and how the 푸시, 알림, 소리 and 진동 settings change whether, where and on which channel
 * a notification is posted. Most checks use waitFor because posting can finish after push returns.
 */
package com.rennodor.base.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rennodor.base.AppTest;
import com.rennodor.base.AppUtil;
import com.rennodor.base.ui.IntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class FcmListenerServiceTest extends AppTest {
    /**
     * The same application the service runs in, so settings written here are the ones the service
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a data message as the push service does and lets its broadcast run. */
    private void push(String... keysAndValues) {
        // Explicit intent to the service; the arguments are read as key, value pairs, so their
        // count must be even or reading i + 1 throws ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(app, FcmListenerService.class);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // create then startCommand runs the service as a started command; idling the main looper
        // afterwards runs what it posted there.
        Robolectric.buildService(FcmListenerService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> posted() {
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent opens(Notification notification) {
        // The PendingIntent's saved Intent is what tapping the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageBecomesANotificationThatOpensTheApp() {
        // Empty type and url: the notification is expected to open the intro screen.
        push("msg", "오늘의 레시피", "type", "", "url", "");
        waitFor(() -> posted().size() == 1);

        Notification notification = posted().get(0);
        assertEquals("오늘의 레시피", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(IntroActivity.class.getName(), opens(notification).getComponent().getClassName());
        // The badge setting goes from 0 to 1 with this one message.
        assertEquals(1, AppUtil.getIntSetting(app, "BADGE", 0));
        // The channel id is "channel" followed by the sound and vibration flags, both false by
        // default here.
        assertEquals("channelfalsefalse", notification.getChannelId());
    }

    @Test
    public void aMessageWithATypeOpensItsAddress() {
        // With type tv and a url the notification opens that url with ACTION_VIEW instead of the
        // app.
        push("msg", "새 영상", "type", "tv", "url", "http://tv.example/clip/3");
        waitFor(() -> posted().size() == 1);

        Intent intent = opens(posted().get(0));
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://tv.example/clip/3", intent.getDataString());
    }

    @Test
    public void nothingIsShownForAnEmptyMessageOrWithPushOff() {
        // No msg extra: nothing is posted, even with a type and url.
        push("type", "tv", "url", "http://tv.example/clip/3");
        // With the push setting off, a message with text is not shown either.
        AppUtil.putBooleanSetting(app, "푸시", false);
        push("msg", "새 영상");
        assertTrue(posted().isEmpty());
        // The badge stays 0, so neither suppressed message is counted.
        assertEquals(0, AppUtil.getIntSetting(app, "BADGE", 0));
    }

    @Test
    public void eachMessageCountsOnTheBadgeAndWithTheIconSettingOffReplacesTheLast() {
        // With 알림 off both messages are expected under notification id 2, so the second replaces
        // the first.
        AppUtil.putBooleanSetting(app, "알림", false);
        push("msg", "첫째");
        push("msg", "둘째");
        // Waits on the badge rather than the list, since the list already has one entry after the
        // first message.
        waitFor(() -> AppUtil.getIntSetting(app, "BADGE", 0) == 2);

        assertEquals(1, posted().size());
        assertEquals("둘째", shadowOf(manager).getNotification(2).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theChannelFollowsTheSoundAndVibrationSettings() {
        // Sound on and vibration at its default off: the channel created has a sound and does not
        // vibrate.
        AppUtil.putBooleanSetting(app, "소리", true);
        push("msg", "소리");
        waitFor(() -> posted().size() == 1);
        assertEquals("channeltruefalse", posted().get(0).getChannelId());
        NotificationChannel channel = manager.getNotificationChannel("channeltruefalse");
        assertNotNull(channel.getSound());
        assertFalse(channel.shouldVibrate());

        // 알림 off again puts this notification under id 2, so it can be looked up by id while the
        // first one is still listed.
        AppUtil.putBooleanSetting(app, "알림", false);
        AppUtil.putBooleanSetting(app, "소리", false);
        AppUtil.putBooleanSetting(app, "진동", true);
        push("msg", "진동");
        waitFor(() -> shadowOf(manager).getNotification(2) != null);
        assertEquals("channelfalsetrue", shadowOf(manager).getNotification(2).getChannelId());
        // A second channel exists for the new combination, with no sound and vibration on.
        channel = manager.getNotificationChannel("channelfalsetrue");
        assertNull(channel.getSound());
        assertTrue(channel.shouldVibrate());
    }
}
