/*
 * Shared failure listener for topic unsubscribe tasks. Its single instance, built eagerly in the
 * static block, records each failure exception through TopicManager's Crashlytics client.
 */
package app.util;

import com.google.android.gms.tasks.OnFailureListener;

public final class UnsubscribeFailureListener implements OnFailureListener {
    public static final UnsubscribeFailureListener instance;

    @Override
    public final void onFailure(Exception exception) {
        TopicManager.crashlytics.recordException(exception);
    }

    private UnsubscribeFailureListener() {

    }

    static {
        instance = new UnsubscribeFailureListener();
    }
}
