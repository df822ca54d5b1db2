package com.pririlia.connect;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs under Robolectric so the service and the log run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    @Test
    public void receivedMessageIsLogged() {
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", "m-42");
        bundle.putString("level", "7");
        // The id key is kept out of the data, so the data map holds level alone and prints as
        // {level=7}.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        String log = ShadowLog.getLogsForTag("ASG.Log").toString();
        assertTrue(log.contains("FCM Message Id: m-42"));
        assertTrue(log.contains("FCM Data Message: {level=7}"));
    }
}
