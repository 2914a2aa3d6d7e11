// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (not the real library; obfuscated
// member names as the app uses them): c = the task of the topics subscriber, which holds the
// subscribed topics (c.getResult().getTopics() in tests).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import d.k.c.v.TopicsSubscriber;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public final Task<TopicsSubscriber> c = d.k.a.c.e.k.r.a_2.s0(new TopicsSubscriber());

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** getInstance(), result unused by the app. */
    public static FirebaseMessaging a() {
        return getInstance();
    }
}
