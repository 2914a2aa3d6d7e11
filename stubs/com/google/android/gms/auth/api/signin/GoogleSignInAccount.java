// Stand-in for Play services' GoogleSignInAccount (not the real library; obfuscated field names as
// the app reads them): the signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    /** Id token, when one was requested. */
    public final String c;
    /** Email, when the email scope was requested. */
    public final String d_4;
    /** Display name. */
    public final String e;
    /** Photo. */
    public final Uri f;

    public GoogleSignInAccount(String idToken, String email, String displayName, Uri photoUrl) {
        c = idToken;
        d_4 = email;
        e = displayName;
        f = photoUrl;
    }
}
