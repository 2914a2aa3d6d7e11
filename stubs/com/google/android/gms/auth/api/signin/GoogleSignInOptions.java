// Stand-in for Play services' GoogleSignInOptions (not the real library; obfuscated member names
// as the app uses them): what a Google sign-in asks for. The app builds its options itself from
// the defaults p, adding the email scope l, the openid scope m and its server client id g.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GoogleSignInOptions {

    /** Scope "email". */
    public static final Scope l = new Scope("email");
    /** Scope "openid". */
    public static final Scope m = new Scope("openid");
    /** Scope of the games-lite API. */
    public static final Scope n = new Scope("https://www.googleapis.com/auth/games_lite");
    /** Scope of the games API. */
    public static final Scope o_2 = new Scope("https://www.googleapis.com/auth/games");
    static final Scope PROFILE = new Scope("profile");

    /** DEFAULT_SIGN_IN: the user's id and basic profile. */
    public static final GoogleSignInOptions p = new GoogleSignInOptions(3,
            new ArrayList<>(Arrays.asList(m, PROFILE)), null, false, false, false, null, null,
            new HashMap<>(), null);

    /** Requested scopes. */
    public final ArrayList<Scope> b;
    /** Account to sign in with, or null to let the user pick. */
    public final Account c;
    /** Whether an id token is requested. */
    public final boolean d;
    /** Whether a server auth code is requested. */
    public final boolean e;
    /** Whether the server auth code must give a refresh token. */
    public final boolean f;
    /** Server client id the id token is issued for. */
    public final String g;
    /** Hosted domain the account must belong to. */
    public final String h;
    /** Extensions. */
    public final ArrayList<GoogleSignInOptionsExtensionParcelable> i;
    /** Log session id. */
    public final String j;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account,
            boolean idTokenRequested, boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken,
            String serverClientId, String hostedDomain,
            Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions, String logSessionId) {
        b = scopes;
        c = account;
        d = idTokenRequested;
        e = serverAuthCodeRequested;
        f = forceCodeForRefreshToken;
        g = serverClientId;
        h = hostedDomain;
        i = new ArrayList<>(extensions.values());
        j = logSessionId;
    }

    /** The extensions keyed by type (none for a null list). */
    public static Map<Integer, GoogleSignInOptionsExtensionParcelable> Q0(
            ArrayList<GoogleSignInOptionsExtensionParcelable> extensions) {
        HashMap<Integer, GoogleSignInOptionsExtensionParcelable> map = new HashMap<>();
        if (extensions != null) {
            for (GoogleSignInOptionsExtensionParcelable extension : extensions) {
                map.put(extension.b, extension);
            }
        }
        return map;
    }
}
