// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (not the real library): writes recorded
// exceptions and the user id to Logcat (tag FirebaseCrashlytics).
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private volatile String userId = "";

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception (user " + userId + ")", throwable);
    }

    public void setUserId(String identifier) {
        userId = identifier;
        Log.i(TAG, "User id set to \"" + identifier + "\"");
    }
}
