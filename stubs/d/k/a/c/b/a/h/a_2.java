// Stand-in for Play services' GoogleSignInClient under its obfuscated name (not the real library;
// member names as the app uses them): a = the context, c = the GoogleSignInOptions. The app builds
// the sign-in intent itself through c.f_2.
package d.k.a.c.b.a.h;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import d.k.a.c.m.h_2;

public class a_2 {

    /** Implementation mode "Play services" (see h_2). */
    private static final int MODE_PLAY_SERVICES = 2;

    public final Context a;
    public final Object c;

    public a_2(Activity activity, GoogleSignInOptions options) {
        a = activity;
        c = options;
    }

    /** revokeAccess; the stand-in keeps no grant to revoke. */
    public h_2<Void> c() {
        return d.k.a.c.e.k.r.a_2.s0(null);
    }

    /** signOut; the stand-in keeps no signed-in account (each sign-in reads the accounts file). */
    public h_2<Void> d() {
        return d.k.a.c.e.k.r.a_2.s0(null);
    }

    /** The implementation mode: Play services are taken to be there. */
    public int e() {
        return MODE_PLAY_SERVICES;
    }
}
