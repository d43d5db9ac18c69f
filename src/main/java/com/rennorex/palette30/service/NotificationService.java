/*
 * Hooks into Firebase Cloud Messaging by extending FirebaseMessagingService and overriding the
 * callback the library invokes for each received message.
 */
package com.rennorex.palette30.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

}
