package com.google.firebase.messaging;

import android.util.Log;

/** Stand-in for Firebase's FirebaseMessaging: the push server is a host that is not rebuilt, so a subscription is only logged. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs and returns no Task, unlike Firebase.
     */
    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribed to " + topic);
    }
}
