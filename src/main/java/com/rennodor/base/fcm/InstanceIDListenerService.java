/*
 * On each Firebase registration-token refresh, fetches the current token from FirebaseInstanceId
 * and records it through EventLogger under the InstanceID event name, with an InstanceID: prefix.
 */
package com.rennodor.base.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.rennodor.base.EventLogger;

/**
 * 인스턴스ID 처리
 */
public class InstanceIDListenerService extends FirebaseInstanceIdService {
    private void logToken(String token) {
    	EventLogger.logEvent("InstanceID", "InstanceID:" + token);
    }
    
    @Override
    public void onTokenRefresh() {
    	String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        logToken(refreshedToken);
    }
}
