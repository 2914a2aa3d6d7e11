// Stand-in for the Facebook SDK's FacebookSdk (obfuscated name; not the real SDK).
package d.h;

import android.content.Context;

import com.elririx.clashgear.ClashStrategyApp;

public final class g_2 {

    /** getApplicationContext */
    public static Context a() {
        return ClashStrategyApp.appContext;
    }

    /** getApplicationId */
    public static String b() {
        return "stub-facebook-app";
    }

    /** getAutoLogAppEventsEnabled */
    public static boolean c() {
        return true;
    }
}
