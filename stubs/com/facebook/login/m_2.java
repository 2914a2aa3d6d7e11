// Stand-in for the Facebook SDK's LoginManager (obfuscated name; not the real SDK).
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;

import java.util.Map;

public class m_2 {

    private static m_2 instance;

    public final h_2 a = h_2.NATIVE_WITH_FALLBACK;
    public final com.facebook.login.a_2 b = com.facebook.login.a_2.FRIENDS;
    public final SharedPreferences c;
    public final String d_4 = "rerequest";

    private m_2() {
        c = d.h.g_2.a().getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    }

    /** getInstance */
    public static synchronized m_2 a() {
        if (instance == null) {
            instance = new m_2();
        }
        return instance;
    }

    /** isPublishPermission */
    public static boolean b(String permission) {
        // Only these two prefixes count here, while the SDK also treats a few named permissions,
        // such as ads_management, as publish ones.
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** logCompleteLogin */
    public void c(Activity activity, LoginClient.Result.b_2 code, Map<String, String> loggingExtras,
                  Exception exception, boolean wasLoginActivityTried, LoginClient.Request request) {
        // This stub only writes to Logcat, unlike the SDK, which reports the login outcome through
        // its login logger.
        Log.d("FacebookLogin", "complete login: " + code + (exception != null ? " " + exception.getMessage() : ""));
    }

    /** Turns the login activity's result into the current token and profile and a LoginResult. */
    boolean onActivityResult(int resultCode, android.content.Intent data, d.h.f_2<n_2> callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN));
        AccessToken.e(token);
        if (callback != null) {
            callback.onSuccess(new n_2(token));
        }
        return true;
    }

    public static class a_2 {

        /** LoginLoggerHolder.getLogger */
        public static i_2 a(Activity activity) {
            return new i_2();
        }
    }
}
