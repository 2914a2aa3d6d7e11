/*
 * Handles a sign-in tap: it logs the tap and dismisses any showcase. If c.a.a.d.c_2.X returns
 * true, it opens LoginActivity for a result with request code 11001. If X returns false, it shows
 * the internet-connection message instead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.elririx.clashgear.ui.activities.LoginActivity;
import com.elririx.clashgear.ui.activities.MainActivity;

import app.util.Dialogs;

import io.desarrollar.clashgear.R;

public class SignInClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public SignInClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logEvent("Navigagte Sign In", "Navigation");
		activity.dismissShowcase();

		if (c.a.a.d.c_2.X(activity)) {
			Intent intent = new Intent(activity, LoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing LoginActivity in the
			// task instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, 11001);
		} else {
			Dialogs.showMessage(activity, activity.getString(R.string.dialog_internet_connection_title), activity.getString(R.string.dialog_internet_connection_content));
		}
	}
}
