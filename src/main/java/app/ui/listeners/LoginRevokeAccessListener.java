/*
 * Implements a callback whose method a takes a task with a Void result. When called, it logs a
 * warning-level done message under the login activity's tag and leaves the task unread.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.ui.activities.LoginActivity;

public class LoginRevokeAccessListener implements d.k.a.c.m.d_2<Void> {

    public final LoginActivity activity;

    public LoginRevokeAccessListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull d.k.a.c.m.h_2<Void> task) {
        Log.w(LoginActivity.TAG, "revokeAccess : DONE");
    }
}
