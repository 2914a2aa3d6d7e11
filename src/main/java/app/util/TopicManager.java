/*
 * Subscribes and unsubscribes this device from Firebase Cloud Messaging topics and remembers the
 * outcome per topic in preferences, under subscribed_topic_ followed by the topic. That flag gates
 * each call: subscribe does nothing when it is already true, and unsubscribe does nothing when it
 * is false. Only a successful task changes the flag. Failures are logged and also recorded through
 * the shared Crashlytics client by the two failure listeners.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.prefs.AppPrefs;

public class TopicManager {
    public static FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    public static void subscribe(final Context context, final String topic) {
        Log.d("i", "Subscribing to topic: " + topic);

        // The flag is set only on success, so calls made before an earlier request completes each
        // send a new request.
        boolean alreadySubscribedTopic = AppPrefs.getBoolean(context, "subscribed_topic_" + topic, false);
        if (alreadySubscribedTopic) {
            Log.e("i", "Device is already subscribed to topic: " + topic);
            return;
        }

        // An empty or null topic sends nothing, though its flag key has already been read.
        if (!TextUtils.isEmpty(topic)) {
            FirebaseMessaging.getInstance().c.onSuccessTask(new d.k.c.v.h_2(topic))
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Log.i("i", "Topic Subscription successful for topic: " + topic);
                            AppPrefs.putBoolean(context, "subscribed_topic_" + topic, true);
                        } else {
                            Log.i("i", "Topic Subscription failed for topic: " + topic);
                        }
                    })
                    .addOnFailureListener(SubscribeFailureListener.instance);
        }
    }

    /**
     * Mirrors subscribe: only a device whose flag is true sends the request. Success clears the
     * flag, so a later subscribe goes through again.
     */
    public static void unsubscribe(final Context context, final String topic) {
        Log.d("i", "Removing Subscription for topic: " + topic);

        boolean alreadySubscribedTopic = AppPrefs.getBoolean(context, "subscribed_topic_" + topic, false);
        if (!alreadySubscribedTopic) {
            Log.e("i", "Not sending unsubscribe request as device is not subscribed to topic: " + topic);
            return;
        }

        if (!TextUtils.isEmpty(topic)) {
            FirebaseMessaging.getInstance().c.onSuccessTask(new d.k.c.v.i_2(topic))
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Log.i("i", "Unsubscribe successful for topic: " + topic);
                            AppPrefs.putBoolean(context, "subscribed_topic_" + topic, false);
                        } else {
                            Log.i("i", "Unsubscribe failed for topic: " + topic);
                        }
                    })
                    .addOnFailureListener(UnsubscribeFailureListener.instance);
        }
    }
}
