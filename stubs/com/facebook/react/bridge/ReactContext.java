// Stand-in for React Native's ReactContext (not the real library).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public class ReactContext extends ContextWrapper {

    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** No JavaScript module listens for activity results here. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
