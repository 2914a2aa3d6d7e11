// Stand-in for Firebase Auth's FirebaseUser (not the real library). Every user is an
// internal.zzp.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);

    public abstract Uri getPhotoUrl();

    /** getPhotoUrl() */
    public Uri l() {
        return getPhotoUrl();
    }
}
