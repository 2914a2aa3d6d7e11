// Stand-in for React Native's ReactNativeHost (not the real library): holds the app's packages and
// creates one ReactInstanceManager for them. No JavaScript engine runs here.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application application;
    private ReactInstanceManager instanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /** getReactInstanceManager */
    public ReactInstanceManager d() {
        if (instanceManager == null) {
            instanceManager = new ReactInstanceManager(application, getPackages());
        }
        return instanceManager;
    }
}
