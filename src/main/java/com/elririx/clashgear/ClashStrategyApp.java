package com.elririx.clashgear;

import android.app.Application;
import android.content.Context;

import app.react.ReactModulePackage;
import app.util.RemoteConfigManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

/**
 * The application: keeps the application context for code without one (CountBadge), hosts the
 * React Native screens with the app's native module package, and fetches the remote config.
 */
public class ClashStrategyApp extends Application implements ReactApplication {

    public static Context appContext;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new ReactModulePackage());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        RemoteConfigManager.fetchConfig(this);
    }

    @Override
    public ReactNativeHost a() {
        return reactNativeHost;
    }
}
