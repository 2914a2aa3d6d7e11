// Stand-in for Firebase Auth's concrete user (not the real library; obfuscated field names as the
// app reads them): b is the user's own record ("firebase" provider, uid, name, email, photo), e the
// provider entries, the "firebase" one first and then the provider signed in with.
package com.google.firebase.auth.internal;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import d.k.a.c.m.i0;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class zzp extends FirebaseUser {

    public final zzt b;
    public final List<zzt> e;
    private final String signInProvider;

    public zzp(String uid, String providerId, String displayName, String email, String photoUrl) {
        b = new zzt(uid, "firebase", displayName, photoUrl, email);
        e = Collections.unmodifiableList(Arrays.asList(b,
                new zzt(uid, providerId, displayName, photoUrl, email)));
        signInProvider = providerId;
    }

    /** Completes with a fresh id token for this user, valid for an hour. */
    @Override
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        i0<GetTokenResult> task = new i0<>();
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject claims = new JSONObject()
                    .put("sub", b.a)
                    .put("user_id", b.a)
                    .put("name", b.c)
                    .put("email", b.f)
                    .put("iat", now)
                    .put("exp", now + 3600)
                    .put("sign_in_provider", signInProvider);
            task.setResult(new GetTokenResult(IdTokens.make(claims)));
        } catch (JSONException ex) {
            task.setException(ex);
        }
        return task;
    }

    @Override
    public Uri getPhotoUrl() {
        return b.d == null || b.d.isEmpty() ? null : Uri.parse(b.d);
    }
}
