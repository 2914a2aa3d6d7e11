package com.elririx.clashgear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.elririx.clashgear.services.FirebaseNotificationService;
import com.elririx.clashgear.services.StrategyService;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import apiserver.TroopsApiServer;

/**
 * What Android does around the app and Robolectric leaves out: the troops API on this machine,
 * the bound StrategyService (created, started and handed to bindService as Android would), the
 * messaging token handed over at the start, and the launcher activity resolved from the manifest.
 */
public final class AppHost {

    private static TroopsApiServer api;
    /** The StrategyService of the last launch(). */
    private static StrategyService service;

    private AppHost() {
    }

    /**
     * A new process for the next test: the stand-ins' singletons (and the app's own static ones)
     * start again from the stubs/ data, signed out.
     */
    public static void reset() throws Exception {
        FirebaseFirestore.reset();
        String[][] statics = {
                {"com.google.firebase.auth.FirebaseAuth", "instance"},
                {"com.google.firebase.remoteconfig.FirebaseRemoteConfig", "instance"},
                {"d.k.c.x.f_2", "instance"},
                {"com.google.firebase.messaging.FirebaseMessaging", "instance"},
                {"com.google.firebase.storage.FirebaseStorage", "instance"},
                {"com.facebook.login.m_2", "instance"},
                {"com.facebook.AccessToken", "current"},
                {"com.elririx.clashgear.orm.AppDatabase", "instance"},
                {"com.elririx.clashgear.ui.activities.RNActivity", "reactNativeHost"},
        };
        for (String[] field : statics) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The storage folders follow this test's app files folder, as in a new process.
        java.lang.reflect.Method root = app.util.FileUtils.class.getDeclaredMethod("root");
        root.setAccessible(true);
        app.util.FileUtils.storageRoot = (String) root.invoke(null);
        Field shared = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        shared.setAccessible(true);
        ((java.util.Map<?, ?>) shared.get(null)).clear();
    }

    /** Signs in the account of stubs/data/accounts.json, as the login screen does. */
    public static void signIn() throws InterruptedException {
        FirebaseAuth.getInstance().f(FacebookAuthProvider.getCredential("token"));
        settle();
    }

    /** Starts the host's parts and returns the launcher activity, created and resumed. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        if (api == null) {
            api = TroopsApiServer.start(0);
            System.setProperty("clashgear.api.base", api.baseUrl());
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = new Intent(app, StrategyService.class).setAction("ui");
        StrategyService service = Robolectric.buildService(StrategyService.class, serviceIntent)
                .create().startCommand(0, 1).get();
        AppHost.service = service;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StrategyService.class), service.onBind(serviceIntent));
        // Cloud Messaging hands the app its registration token at the start
        FirebaseMessagingService.deliverNewToken(app, FirebaseNotificationService.class);
        deliverServiceStarts();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(app, found.get(0).activityInfo.name);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        settle();
        return controller;
    }

    /**
     * Hands the intents the app sent to startService / startForegroundService (e.g. from
     * EventReceiver) to the running StrategyService's onStartCommand, as Android would.
     */
    public static void deliverServiceStarts() throws InterruptedException {
        settle();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        int startId = 2;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service != null && intent.getComponent() != null
                    && StrategyService.class.getName().equals(intent.getComponent().getClassName())) {
                service.onStartCommand(intent, 0, startId++);
            }
        }
        settle();
    }

    /**
     * Lets the main looper and the background work it waits for run until nothing is left: at
     * least 20 rounds, then until 10 rounds in a row found nothing to run (at most 10 s), so a
     * slower machine gets more time.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        for (int i = 0; (i < 20 || quiet < 10) && System.currentTimeMillis() < end; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
