/*
 * Starts a service in the way the running Android version requires. isForegroundServiceNeeded
 * answers yes from API 26 onward unless the app targets an older SDK. startServiceCompat uses that
 * answer to choose between a foreground start and a plain start.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class ServiceUtils {
    public static boolean isForegroundServiceNeeded(Context context) {
        if (ServiceUtils.isOreoOrLater()) {
            boolean foregroundServiceNeeded;
            try {
                final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                // A failed lookup, or a null info, is treated as needing a foreground start.
                foregroundServiceNeeded = applicationInfo == null || applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O;
            } catch (final PackageManager.NameNotFoundException | RuntimeException e) {
                foregroundServiceNeeded = true;
            }

            return foregroundServiceNeeded;
        } else {
            return false;
        }
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void startServiceCompat(Context context, Intent intent) {
        try {
            if (ServiceUtils.isForegroundServiceNeeded(context)) {
                // The extra records on the intent that it was started as a foreground service.
                intent.putExtra("needs_foreground_service", true);
                ContextCompat.startForegroundService(context, intent);
            } else {
                context.startService(intent);
            }
        } catch (RuntimeException e) {
            Log.d("f", context.getClass().getSimpleName() + " was unable to start service");
        }
    }
}
