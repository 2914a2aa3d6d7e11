// Stand-in for Firebase Analytics' FirebaseAnalytics (not the real library; obfuscated member names
// as the app uses them): writes events, screens and user properties to Logcat (tag FA).
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    /** The measurement recorder; the app sets user properties on it directly. */
    public final Recorder a = new Recorder();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "Logging event: name=" + name + ", params=" + (params != null ? params.toString() : "{}"));
    }

    /** logEvent */
    public void a(String name, Bundle params) {
        logEvent(name, params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "Setting current screen to " + screenName + " (" + (screenClassOverride != null
                ? screenClassOverride : activity.getClass().getSimpleName()) + ")");
    }

    public static final class Recorder {

        /** setUserProperty(origin, name, value, ...) */
        public void e(String origin, String name, Object value, boolean fromApp) {
            Log.i(TAG, "Setting user property: " + name + "=" + value);
        }
    }
}
