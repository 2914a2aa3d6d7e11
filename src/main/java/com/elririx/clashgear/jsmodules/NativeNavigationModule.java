/*
 * Gives JavaScript, under the module name "NativeNavigation", calls that start native screens or
 * the React Native host activity, or finish the current activity. The strategy and request openers
 * build their intents through intentFor, which adds FLAG_ACTIVITY_CLEAR_TOP and the source-screen
 * extra, while the profile openers build theirs directly. Every opener then hands its intent to
 * start(), which launches from the current activity, or from the React application context with a
 * new-task flag when no activity is attached.
 */
package com.elririx.clashgear.jsmodules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.activities.ProfileActivity;
import com.elririx.clashgear.ui.activities.RNActivity;
import com.elririx.clashgear.ui.activities.RequestDetailsActivity;
import com.elririx.clashgear.ui.activities.StrategyDetailsActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Navigation from the React Native screens (Leaderboard, PublicProfile, PrivateProfile, About) to
 * the native ones, with the same extras the native screens send.
 */
public class NativeNavigationModule extends ReactContextBaseJavaModule {

    public NativeNavigationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The JavaScript side looks the module up by this exact string, so renaming it breaks
        // every JS call into this class.
        return "NativeNavigation";
    }

    @ReactMethod
    public void openStrategy(String strategyId) {
        // by id, as a comment's link opens one: a fetched strategy stays out of the browse list
        Intent intent = intentFor(StrategyDetailsActivity.class, BaseActivity.ScreenType.FavouriteScreen);
        intent.putExtra("EXTRA_STRATEGY_ID", strategyId);
        start(intent);
    }

    @ReactMethod
    public void openRequest(String requestId) {
        // Tags the request screen with RequestStrategyScreen as its source, the same way
        // openStrategy uses FavouriteScreen.
        Intent intent = intentFor(RequestDetailsActivity.class, BaseActivity.ScreenType.RequestStrategyScreen);
        intent.putExtra("EXTRA_REQUEST_ID", requestId);
        start(intent);
    }

    @ReactMethod
    public void openProfile(String uid) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        // The public profile is a React Native screen: the host activity gets the screen name in
        // "initialScreen" and the uid inside a nested "params" Bundle, not as a top-level extra.
        Intent intent = new Intent(context(), RNActivity.class);
        intent.putExtra("initialScreen", "PublicProfile");
        intent.putExtra("params", params);
        start(intent);
    }

    /** PrivateProfile: the signed-in user's profile editor (village name and player tag). */
    @ReactMethod
    public void editProfile() {
        Intent intent = new Intent(context(), ProfileActivity.class);
        // With CLEAR_TOP, an existing ProfileActivity in the task is brought forward and the
        // activities above it are finished, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(intent);
    }

    @ReactMethod
    public void close() {
        // Does nothing when no activity is attached to the React context.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private Intent intentFor(Class<?> screenClass, BaseActivity.ScreenType source) {
        Intent intent = new Intent(context(), screenClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The source screen travels as the enum constant's string form, not as a Serializable, so
        // readers must compare against that text.
        intent.putExtra("EXTRA_SOURCE_SCREEN", source.toString());
        return intent;
    }

    private Context context() {
        Activity activity = getCurrentActivity();
        // Prefers the attached activity so the new screen joins its task; otherwise falls back to
        // the application context.
        return activity != null ? activity : getReactApplicationContext();
    }

    private void start(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, which is exactly the case where context() falls back to the application
        // context.
        if (getCurrentActivity() == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context().startActivity(intent);
    }
}
