// Stand-in for Play services' GoogleSignInOptionsExtensionParcelable (not the real library): an
// extension of the sign-in options, keyed by its type. No extensions are used here.
package com.google.android.gms.auth.api.signin.internal;

public class GoogleSignInOptionsExtensionParcelable {

    /** The extension type. */
    public final int b;

    public GoogleSignInOptionsExtensionParcelable(int type) {
        b = type;
    }
}
