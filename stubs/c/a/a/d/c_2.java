// Stand-in for a MaterialIntroView utility class under its obfuscated name (not the real library).
// R8 merged some of the app's own static helpers into it; those members hand on to the app's
// helper class app.common.HousingCalculator, which holds their logic.
package c.a.a.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.common.HousingCalculator;

public class c_2 {

    /** Relative time text for a time in milliseconds. */
    public static String G(long timeMillis) {
        return HousingCalculator.formatTime(timeMillis);
    }

    /** Whether a network connection is up. */
    public static boolean X(Context context) {
        return HousingCalculator.isNetworkAvailable(context);
    }

    /** The image Uri of a gallery (100) or camera (101) result. */
    public static Uri N(Context context, Intent data) {
        return HousingCalculator.getImageUriFromResult(context, data);
    }

    /** Whether every requested permission was granted. */
    public static boolean D0(int[] grantResults) {
        return HousingCalculator.verifyPermissions(grantResults);
    }

    /** The storage action run after the permission grant. */
    public static void B0(Activity activity) {
        HousingCalculator.runStorageAction(activity);
    }

    /** The alternate storage action run after the permission grant. */
    public static void A0(Activity activity) {
        HousingCalculator.runAlternateStorageAction(activity);
    }
}
