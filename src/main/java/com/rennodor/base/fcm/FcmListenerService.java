/*
 * Turns each incoming Firebase data message into a broadcast for MessageRecevie. It copies the
 * msg, type and url data values into Intent extras and replaces any missing key with an empty
 * string.
 */
package com.rennodor.base.fcm;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService {

	private Context context;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
        context = this;
        
        Map<String, String> msg = remoteMessage.getData();
        
		Intent sendIntent = new Intent(context, MessageRecevie.class);
		sendIntent.setAction("MessageRecevie");
		// The empty-string defaults matter downstream: MessageRecevie calls isEmpty on msg without
		// a null check, so a missing value has to arrive as an empty string.
		sendIntent.putExtra("msg", msg.get("msg") == null ? "" : msg.get("msg"));
		sendIntent.putExtra("type", msg.get("type") == null ? "" : msg.get("type"));
		sendIntent.putExtra("url", msg.get("url") == null ? "" : msg.get("url"));

		context.sendBroadcast(sendIntent);
	}
}
