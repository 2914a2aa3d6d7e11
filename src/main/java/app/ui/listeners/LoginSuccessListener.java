/*
 * Handles a successful credential sign-in. The progress dialog is dismissed, the signed-in user's
 * fields are copied into the activity's currentUser, and the activity finishes with RESULT_OK. If
 * the result carries no user, only the dialog is dismissed and the activity stays open.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.elririx.clashgear.ui.activities.LoginActivity;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.zzp;

import app.util.Dialogs;

public class LoginSuccessListener implements d.k.a.c.m.f_2 {

	public final LoginActivity activity;

	public LoginSuccessListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b(Object result) {
		// The result is cast to AuthResult; an object of any other type throws ClassCastException.
		AuthResult authResult = (AuthResult) result;
		Log.d(LoginActivity.TAG, "signInWithCredential:success");
		Dialogs.dismissSafely(activity.progressDialog);

		FirebaseUser user = authResult.p0();
		if (user != null) {
			zzp zzpUser = (zzp) user;
			Log.d(LoginActivity.TAG, "onComplete:signed_in:"
					+ " UID: " + zzpUser.b.a
					+ " getDisplayName: " + zzpUser.b.c);

			activity.currentUser.displayName = zzpUser.b.c;
			activity.currentUser.email = zzpUser.b.f;
			activity.currentUser.userId = zzpUser.b.a;

			Uri photoUri = user.l();
			// imageUrl is set only when a photo Uri exists; otherwise it keeps its earlier value.
			if (photoUri != null) {
				Log.e(LoginActivity.TAG, "photUri: " + photoUri.toString());
				activity.currentUser.imageUrl = photoUri.toString();
			}

			Intent output = new Intent();
			activity.setResult(Activity.RESULT_OK, output);
			activity.finish();
		}
	}
}
