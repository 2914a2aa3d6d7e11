/*
 * Shared failure listener for topic subscription tasks. Its single instance, built eagerly in the
 * static block, records each failure exception through TopicManager's Crashlytics client.
 */
package app.util;

import com.google.android.gms.tasks.OnFailureListener;

public final class SubscribeFailureListener implements OnFailureListener {
    public static final SubscribeFailureListener instance;

    @Override
    public final void onFailure(Exception exception) {
        TopicManager.crashlytics.recordException(exception);
    }

    private SubscribeFailureListener() {

    }

    static {
        instance = new SubscribeFailureListener();
    }
}
