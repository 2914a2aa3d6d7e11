/*
 * Wraps Firebase Analytics behind a lazily created shared instance and provides string constants
 * used as event names and as the category value. Each log method builds a Bundle carrying the
 * category, plus an action and a label in the wider variants. It then logs that bundle with the
 * given action as the event name.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
    public static AnalyticsTracker instance;
    public static FirebaseAnalytics analytics;

    public static final String GetTroopsCategory = "GET_TROOPS";

    public static final String ActionSearchByTH = "Click Search By Level";
    public static final String ActionSearchByUserTag = "Click Search By User Tag";

    public static final String ActionSelectImage = "Click Select Image";

    /**
     * The constructor writes the static analytics field, so every construction replaces the client
     * used by all instances.
     */
    public AnalyticsTracker(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The first call creates the instance from its context. Later calls return that same instance
     * and ignore the context passed.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    public void logEvent(String action, String category) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        analytics.logEvent(action, bundle);
    }

    public void logEventWithAction(String action, String category, String paramsAction) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", paramsAction);
        analytics.logEvent(action, bundle);
    }

    public void logEventWithLabel(String action, String category, String paramsAction, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", paramsAction);
        bundle.putString("label", label);
        analytics.logEvent(action, bundle);
    }

}
