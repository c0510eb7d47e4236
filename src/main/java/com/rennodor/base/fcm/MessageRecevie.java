/*
 * Turns the MessageRecevie broadcast into a system notification. onReceive copies the msg, type
 * and url extras into fields and, when msg is non-empty and the 푸시 setting is on, signals the
 * Handler, which calls showNotification. That method bumps the stored BADGE count, picks an id and
 * builds a tap action. It then posts through a notification channel on Android O and later, or
 * through a compat builder below that.
 */
package com.rennodor.base.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.food.hottv16.R;
import com.rennodor.base.AppUtil;
import com.rennodor.base.ui.IntroActivity;

import java.util.Date;

/**
 * 메세지 처리
 */
public class MessageRecevie extends BroadcastReceiver {
	/**
	 * Set by onReceive and read by showNotification, so they hold only the latest broadcast's
	 * values.
	 */
	private Context context;
	private String message;
	private String type;
	private String url;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showNotification(context);
		}
	};

	@TargetApi(26)
	private void notifyWithChannel(Context context, boolean sound, boolean vib, String channelName, int notiId, Notification.Builder builder, boolean heads, String ledcolor) {
		// For example "channel" with sound true and vib false gives "channeltruefalse". Each pair
		// gets its own channel because a channel's sound and vibration are fixed once it is
		// created, and this id must match the one built in showNotification.
		String channelId = channelName + sound + vib;

		// Notification manager 객체를 참조해요.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("Message", "Message"));
		// NotificationChannel 에 대해 사용자에게 정보를 알려줄 채널 이름을 전달해야 해요.
		NotificationChannel channelMessage = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
		channelMessage.setDescription(context.getResources().getString(R.string.fcm_msg));
		channelMessage.setGroup("Message");
		channelMessage.setLightColor(Color.GREEN);

		try {
			if (sound) {
				AudioAttributes att = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
				channelMessage.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), att);
			} else {
				channelMessage.setSound(null, null);
			}
		} catch (Exception e) {
		}

		if (vib) {
			channelMessage.enableVibration(true);
			channelMessage.enableLights(true);
		} else {
			channelMessage.enableLights(false);
			channelMessage.enableVibration(false);
		}

		channelMessage.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
		// Notification manager 에 채널을 셋팅 해줘요
		notificationManager.createNotificationChannel(channelMessage);
		// 채널을 이용해서 notification 생성
		notificationManager.notify(notiId, builder.build());
	}

	/**
	 * Serves as both the notification id and the PendingIntent request code.
	 */
	private int noti_id;

	@TargetApi(26)
	public void showNotification(Context context) {
		try {
			// Adds one to the stored BADGE count and pushes the total to the launcher badge, so a
			// stored 3 becomes 4. Failures here are ignored so the notification still goes out.
			AppUtil.putIntSetting(context, "BADGE", AppUtil.getIntSetting(context, "BADGE", 0) + 1);
			AppUtil.updateBadgeCount(context, AppUtil.getIntSetting(context, "BADGE", 0));
		} catch (Exception e) {
		}

		// With 알림 on, the id is the current time in seconds (a getTime() of 5000 gives 5), so
		// notifications from different seconds stack. With it off, every notification uses id 2
		// and replaces the previous one.
		noti_id = 2;
		if (AppUtil.getBooleanSetting(context, "알림", true))
			noti_id = (int) (new Date().getTime() / 1000);

		Intent intent = null;
		// A non-empty type makes a tap open url through ACTION_VIEW as an implicit intent.
		// Otherwise the tap brings IntroActivity forward and clears the activities above it.
		if (type != null && !type.isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
		} else {
			intent = new Intent(context, IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(context, noti_id, intent, PendingIntent.FLAG_ONE_SHOT);

		Bitmap large_icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		NotificationCompat.Builder mBuilder = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher);
		} else {
			mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.noti_icon).setLargeIcon(large_icon);
		}

		mBuilder.setTicker(context.getResources().getString(R.string.app_name)).setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(message).setAutoCancel(true);

		// On O and later the compat builder is not posted, and the framework builder must name the
		// same channel id that notifyWithChannel creates.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Notification.Builder builder = new Notification.Builder(context, "channel" + AppUtil.getBooleanSetting(context, "소리", false) + AppUtil.getBooleanSetting(context, "진동", false))
					.setSmallIcon(R.mipmap.noti_icon)
					.setLargeIcon(large_icon)
					.setShowWhen(true)
					.setTicker(context.getResources().getString(R.string.app_name))
					.setContentTitle(context.getResources().getString(R.string.app_name))
					.setContentText(message)
					.setAutoCancel(true);

			Notification.BigTextStyle style = new Notification.BigTextStyle();
			style.bigText(message);
			builder.setStyle(style);

			builder.setContentIntent(pendingIntent);

			notifyWithChannel(context, AppUtil.getBooleanSetting(context, "소리", false), AppUtil.getBooleanSetting(context, "진동", false), "channel", noti_id, builder, true, "");
		} else {
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.bigText(message);
			mBuilder.setStyle(style);
			mBuilder.setContentIntent(pendingIntent);

			// Below O, sound and vibration are applied per notification from the 진동 and 소리
			// settings, and both are off by default.
			if (AppUtil.getBooleanSetting(context, "진동", false)) {
				mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			}
			if (AppUtil.getBooleanSetting(context, "소리", false)) {
				mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}

			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(noti_id, mBuilder.build());
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("MessageRecevie")) {
			this.context = context;

			// FcmListenerService always sets all three extras, using an empty string for any
			// missing value.
			message = intent.getExtras().getString("msg");
			type = intent.getExtras().getString("type");
			url = intent.getExtras().getString("url");

			// 메세지 존재여부와 알림설정 여부
			if (!message.isEmpty() && AppUtil.getBooleanSetting(context, "푸시", true)) {
				// run() executes the Runnable on the calling thread, so the handler is signalled
				// before onReceive returns.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							handler.sendEmptyMessage(0);

						} catch (Exception e) {
						}
					}
				});
				thread.run();
			}
		}
	}
}
