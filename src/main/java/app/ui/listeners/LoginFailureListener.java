/*
 * Handles a failed credential sign-in: it logs the exception, dismisses the progress dialog, and
 * shows the sign-in error title with the exception's localized message as the body.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.ui.activities.LoginActivity;

import app.util.Dialogs;

import io.desarrollar.clashgear.R;

public class LoginFailureListener implements d.k.a.c.m.e_2 {

	public final LoginActivity activity;

	public LoginFailureListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(@NonNull Exception e) {
		Log.w(LoginActivity.TAG, "signInWithCredential:failure", e);
		Dialogs.dismissSafely(activity.progressDialog);

		Dialogs.showMessage(activity, activity.getString(R.string.dialog_text_signin_error_title), e.getLocalizedMessage());
	}
}
