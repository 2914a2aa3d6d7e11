// Stand-in for React Native's ReactRootView (not the real library): no JavaScript bundle runs here, so
// the view shows the component's initial screen and its params as plain text.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {

    private final TextView screenView;

    public ReactRootView(Context context) {
        super(context);
        screenView = new TextView(context);
        screenView.setGravity(Gravity.CENTER);
        screenView.setTextSize(18);
        addView(screenView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The stub ignores moduleName, while React Native runs the JavaScript component registered
     * under that name.
     */
    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        if (getContext() instanceof android.app.Activity) {
            manager.createContext((android.app.Activity) getContext());
        }
        StringBuilder text = new StringBuilder();
        if (initialProperties != null) {
            text.append(initialProperties.getString("initialScreen"));
            Bundle params = initialProperties.getBundle("params");
            if (params != null) {
                for (String key : params.keySet()) {
                    text.append('\n').append(key).append(": ").append(params.get(key));
                }
            }
        }
        screenView.setText(text.toString());
    }

    /** unmountReactApplication */
    public void i() {
        screenView.setText("");
    }
}
