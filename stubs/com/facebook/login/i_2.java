// Stand-in for the Facebook SDK's LoginLogger (obfuscated name; not the real SDK).
package com.facebook.login;

import android.os.Bundle;

import com.facebook.appevents.r;

public class i_2 {

    public final r a = new r();
    public final String c = null;

    /** newAuthorizationLoggingBundle */
    public static Bundle b(String authLoggerId) {
        Bundle bundle = new Bundle();
        bundle.putString("0_auth_logger_id", authLoggerId);
        return bundle;
    }
}
