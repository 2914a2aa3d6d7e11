package app.ui.listeners;

import com.elririx.clashgear.ui.activities.LoginActivity;
import com.google.firebase.auth.FacebookAuthProvider;

import app.util.Dialogs;

/**
 * Keeps the login activity it was created with as a public field. A Facebook login signs in to
 * Firebase with the access token, as the Google login does with its account.
 */
public class LoginFacebookCallback implements d.h.f_2<com.facebook.login.n_2> {

    public final LoginActivity activity;

    public LoginFacebookCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.facebook.login.n_2 loginResult) {
        Dialogs.showSafely(activity.progressDialog);
        activity.firebaseAuth.f(FacebookAuthProvider.getCredential(loginResult.a.getToken()))
                .i(d.k.a.c.m.j_2.a, new LoginSuccessListener(activity))
                .g(d.k.a.c.m.j_2.a, new LoginFailureListener(activity));
    }

}
