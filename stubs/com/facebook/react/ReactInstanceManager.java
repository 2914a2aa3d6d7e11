// Stand-in for React Native's ReactInstanceManager (not the real library): creates the React context
// and the packages' native modules, and follows the host activity's lifecycle. No JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.r0.b.c_2;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private ReactApplicationContext reactContext;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private c_2 backButtonHandler;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        this.applicationContext = applicationContext;
        this.packages = packages;
    }

    /** The native modules of every package, created with the React context. */
    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    void createContext(Activity activity) {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(applicationContext);
            for (ReactPackage reactPackage : packages) {
                nativeModules.addAll(reactPackage.createNativeModules(reactContext));
            }
        }
        reactContext.setCurrentActivity(activity);
    }

    /** getCurrentReactContext */
    public ReactContext h() {
        return reactContext;
    }

    /** onBackPressed: no JavaScript handles Back here, so the default handler runs. */
    public void m() {
        if (backButtonHandler != null) {
            backButtonHandler.b();
        }
    }

    /** onHostDestroy */
    public void n(Activity activity) {
        if (reactContext != null && reactContext.getCurrentActivity() == activity) {
            reactContext.setCurrentActivity(null);
        }
        backButtonHandler = null;
    }

    /** onHostPause */
    public void o(Activity activity) {
    }

    /** showDevOptionsDialog: there is no developer menu here. */
    public void t() {
    }

    public void onHostResume(Activity activity, c_2 defaultBackButtonHandler) {
        createContext(activity);
        backButtonHandler = defaultBackButtonHandler;
    }
}
