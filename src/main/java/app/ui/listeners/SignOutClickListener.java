/*
 * Puts sign-out behind the same c.a.a.d.c_2.X check as sign-in, followed by a confirmation dialog.
 * Confirming logs the event and calls MainActivity.signOut, while cancelling only logs. When X
 * returns false, the internet-connection message is shown and no dialog appears. Showcase
 * dismissal and the tap event happen before the check either way.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.MainActivity;

import app.listener.ActionListener;
import app.util.Dialogs;

import io.desarrollar.clashgear.R;

public class SignOutClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public SignOutClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logEvent("Navigate Sign Out", "Navigation");
		activity.dismissShowcase();

		if (c.a.a.d.c_2.X(activity)) {
			Dialogs.showTwoButtonDialog(activity,
					activity.getString(R.string.dialog_text_signout_title),
					activity.getString(R.string.dialog_text_signout_content),
					activity.getString(R.string.button_text_signout),
					activity.getString(R.string.button_text_cancel),
					new ActionListener() {
						@Override
						public void onStart() {
							activity.logEvent("Confirm Sign Out", "Navigation");
							MainActivity.signOut(activity);
						}

						@Override
						public void onStop() {
							activity.logEvent("Click Cancel", "Navigation");
						}
					});
		} else {
			Dialogs.showMessage(activity, activity.getString(R.string.dialog_internet_connection_title), activity.getString(R.string.dialog_internet_connection_content));
		}
	}
}
