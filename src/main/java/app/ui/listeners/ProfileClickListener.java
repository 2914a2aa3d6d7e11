package app.ui.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elririx.clashgear.ui.activities.MainActivity;

import io.desarrollar.clashgear.R;

public class ProfileClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public ProfileClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logEvent("Navigate Profile", "Navigation");

		// A null or empty userId is treated as signed out. The private profile opens only after
		// sign-in has set userId; otherwise a sign-in toast is shown.
		if (!TextUtils.isEmpty(activity.currentUser.userId)) {
			activity.dismissShowcase();
			activity.startReactNativeActivity("PrivateProfile", new Bundle());
		} else {
			Toast.makeText(activity, activity.getString(R.string.toast_signin_error_text), Toast.LENGTH_SHORT).show();
			activity.logEventWithAction("Show Warning Toast", "Navigation", "Please Sign In first");
		}
	}
}
