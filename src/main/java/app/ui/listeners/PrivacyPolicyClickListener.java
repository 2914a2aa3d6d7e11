package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.LoginActivity;

import io.desarrollar.clashgear.R;

public class PrivacyPolicyClickListener implements View.OnClickListener {


    public final LoginActivity activity;

    public PrivacyPolicyClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes the privacy policy title and the fixed page address to the activity's
        // startWebViewActivity.
        activity.startWebViewActivity(activity.getString(R.string.toolbar_title_text_privacy_policy), "http://pages.strategyapp.example/privacy.html");
    }
}
