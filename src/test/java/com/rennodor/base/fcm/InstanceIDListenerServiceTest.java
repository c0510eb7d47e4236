/*
 * Starts InstanceIDListenerService and checks that it logs the current Firebase instance token
 * through EventLogger.logEvent under the InstanceID event.
 */
package com.rennodor.base.fcm;

import static org.mockito.Mockito.mockStatic;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rennodor.base.AppTest;
import com.rennodor.base.EventLogger;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InstanceIDListenerServiceTest extends AppTest {

    @Test
    public void aRefreshedTokenIsLogged() {
        // The static mock intercepts EventLogger only inside this block; closing it restores the
        // real class for other tests.
        try (MockedStatic<EventLogger> logger = mockStatic(EventLogger.class)) {
            Robolectric.buildService(InstanceIDListenerService.class,
                    new Intent(RuntimeEnvironment.getApplication(), InstanceIDListenerService.class)).create().startCommand(0, 1);
            // The expected text is built from the same token getter, so the test does not depend
            // on the token's value.
            logger.verify(() -> EventLogger.logEvent("InstanceID", "InstanceID:" + FirebaseInstanceId.getInstance().getToken()));
        }
    }
}
