/*
 * Receives Firebase Cloud Messaging messages and only logs their id, notification part and data
 * payload; nothing is shown, stored or forwarded.
 */
package com.pririlia.connect;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.v("ASG.Log", "FCM Message Id: " + remoteMessage.getMessageId());
        Log.v("ASG.Log", "FCM Notification Message: " + remoteMessage.getNotification());
        Log.v("ASG.Log", "FCM Data Message: " + remoteMessage.getData());

    }
}
