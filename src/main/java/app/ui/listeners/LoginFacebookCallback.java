package app.ui.listeners;

import com.elririx.clashgear.ui.activities.LoginActivity;

/**
 * Keeps the login activity it was created with as a public field.
 */
public class LoginFacebookCallback implements d.h.f_2<com.facebook.login.n_2> {

    public final LoginActivity activity;

    public LoginFacebookCallback(LoginActivity activity) {
        this.activity = activity;
    }

}
