/*
 * Hosts a React Native root view in an Android activity, starting the "clashstrategymaker"
 * component with the launching intent's extras as its initial properties. A single
 * ReactInstanceManager is kept in a static field, fetched from the application once and shared by
 * every instance of the activity. Lifecycle events, key presses, back presses and activity results
 * are handed to that manager, and permission results go to a stored listener before super.
 */
package com.elririx.clashgear.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.r0.b.c_2;
import com.facebook.react.r0.b.g_2;

import d.n.f.a_2;

public class RNActivity extends AppCompatActivity implements c_2, a_2 {

    /**
     * Static, so it outlives activity recreation. It is assigned only while null, in onCreate.
     */
    public static ReactInstanceManager reactNativeHost = null;
    public ReactRootView reactRootView;
    /**
     * Stays null until C is called, and then permission results reach only super.
     */
    public g_2 permissionListener;

    @Override
    public void C(g_2 listener) {
        // A later call replaces the earlier listener.
        permissionListener = listener;
    }

    // Falls back to the activity's default back handling
    @Override
    public void b() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReactContext reactContext = reactNativeHost.h();
        // The result is forwarded only when the manager returns a non-null context.
        if (reactContext != null) {
            reactContext.onActivityResult(this, requestCode, resultCode, data);
        }
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a manager, the back press gets the default handling.
        if (reactNativeHost != null) {
            reactNativeHost.m();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first activity to be created fetches the manager; later ones reuse it.
        if (null == reactNativeHost) {
            reactNativeHost = ((ReactApplication) getApplication()).a().d();
        }

        reactRootView = new ReactRootView(this);
        // The name must match the component registered on the JavaScript side.
        reactRootView.startReactApplication(reactNativeHost, "clashstrategymaker", getIntent().getExtras());
        setContentView(reactRootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reactNativeHost != null) {
            reactNativeHost.n(this);
        }

        if (null != reactRootView)
            reactRootView.i();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When a manager exists, the menu key is consumed here and never reaches super.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactNativeHost != null) {
            reactNativeHost.t();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (reactNativeHost != null) {
            reactNativeHost.o(this);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener sees the result before super.
        if (null != permissionListener)
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (reactNativeHost != null) {
            // The activity is passed in both parameters.
            reactNativeHost.onHostResume(this, this);
        }
    }
}
