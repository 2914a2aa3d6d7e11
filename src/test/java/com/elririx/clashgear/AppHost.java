package com.elririx.clashgear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.elririx.clashgear.services.StrategyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import apiserver.TroopsApiServer;

/**
 * What Android does around the app and Robolectric leaves out: the troops API on this machine,
 * the bound StrategyService (created, started and handed to bindService as Android would), and the
 * launcher activity resolved from the manifest.
 */
public final class AppHost {

    private static TroopsApiServer api;

    private AppHost() {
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
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StrategyService.class), service.onBind(serviceIntent));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(app, found.get(0).activityInfo.name);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        settle();
        return controller;
    }

    /** Lets the main looper and the background work it waits for run until nothing is left. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
