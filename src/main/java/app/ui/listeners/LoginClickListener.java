/*
 * Starts Facebook login from the login screen, guarded like the Google sign-in button. A disabled
 * service state shows a maintenance message, and a missing network shows a connection message.
 * Only when both checks pass does it call LoginActivity.loginWithFacebook.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.LoginActivity;

import app.common.HousingCalculator;
import app.util.Dialogs;

import io.desarrollar.clashgear.R;

public class LoginClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        if (activity.strategyService.mState.enabled) {
            if (HousingCalculator.isNetworkAvailable(activity)) {
                LoginActivity.loginWithFacebook(activity);
            } else Dialogs.showMessage(activity, activity.getString(R.string.dialog_internet_connection_title), activity.getString(R.string.dialog_internet_connection_content));
        } else Dialogs.showMessage(activity, activity.getString(R.string.dialog_text_app_maintenance_break_title), activity.getString(R.string.dialog_text_app_maintenance_break_content));
    }
}
