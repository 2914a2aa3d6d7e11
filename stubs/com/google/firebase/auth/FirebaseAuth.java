// Stand-in for Firebase Auth's FirebaseAuth (not the real library): holds the signed-in user of
// this process (none until a sign-in) and tells auth-state listeners, on the main thread, when they
// are added and whenever the user signs in or out.
//
// A Google credential carries the id token that the Google Sign-In stand-in made from the account
// in stubs/data/accounts.json; a Facebook credential is looked up there as the "facebook.com"
// account (standing in for asking Facebook whose token it is). The account id becomes the uid.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.auth.internal.AccountsFile;
import com.google.firebase.auth.internal.IdTokens;
import com.google.firebase.auth.internal.zzp;

import d.k.a.c.e.k.r.a_2;
import d.k.a.c.m.h_2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** signInWithCredential */
    public h_2<AuthResult> f(AuthCredential credential) {
        FirebaseUser user = null;
        if (credential instanceof GoogleAuthCredential) {
            JSONObject claims = IdTokens.claims(((GoogleAuthCredential) credential).idToken);
            if (claims != null && !claims.optString("sub").isEmpty()) {
                user = new zzp(claims.optString("sub"), credential.provider(),
                        claims.optString("name"), claims.optString("email"), claims.optString("picture"));
            }
        } else if (credential instanceof FacebookAuthCredential
                && !TextUtils.isEmpty(((FacebookAuthCredential) credential).accessToken)) {
            JSONObject account = AccountsFile.account(credential.provider());
            if (account != null) {
                user = new zzp(account.optString("id"), credential.provider(),
                        account.optString("name"), account.optString("email"), account.optString("photo"));
            }
        }
        if (user == null) {
            return a_2.r0(new IllegalArgumentException(
                    "The supplied auth credential is malformed or has expired."));
        }
        setCurrentUser(user);
        return a_2.s0(new AuthResult(user));
    }

    /** signOut; listeners hear of it only when a user was signed in. */
    public void g() {
        if (getCurrentUser() != null) {
            setCurrentUser(null);
        }
    }

    private void setCurrentUser(FirebaseUser user) {
        final List<AuthStateListener> toNotify;
        synchronized (this) {
            currentUser = user;
            toNotify = new ArrayList<>(listeners);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AuthStateListener listener : toNotify) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
