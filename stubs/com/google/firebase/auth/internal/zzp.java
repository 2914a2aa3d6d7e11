// Stand-in for Firebase Auth's concrete user (not the real library; obfuscated field names as the
// app reads them): b is the user's own record ("firebase" provider, uid, name, email, photo), e the
// provider entries, the "firebase" one first and then the provider signed in with.
package com.google.firebase.auth.internal;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import d.k.a.c.e.k.r.a_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class zzp extends FirebaseUser {

    public final zzt b;
    public final List<zzt> e;

    public zzp(String uid, String providerId, String displayName, String email, String photoUrl) {
        b = new zzt(uid, "firebase", displayName, photoUrl, email);
        e = Collections.unmodifiableList(Arrays.asList(b,
                new zzt(uid, providerId, displayName, photoUrl, email)));
    }

    /** Completes with a token result (the stand-in's GetTokenResult carries no token). */
    @Override
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return a_2.s0(new GetTokenResult(null));
    }

    @Override
    public Uri getPhotoUrl() {
        return b.d == null || b.d.isEmpty() ? null : Uri.parse(b.d);
    }
}
