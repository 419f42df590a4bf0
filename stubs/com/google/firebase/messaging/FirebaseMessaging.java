// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: topic subscriptions are kept locally; nothing is sent.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    /** Test hook: whether something has subscribed to this topic. */
    public synchronized boolean isSubscribedForTest(String topic) {
        return topics.contains(topic);
    }
}
