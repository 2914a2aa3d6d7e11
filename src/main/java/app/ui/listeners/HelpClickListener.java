package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.LoginActivity;

import io.desarrollar.clashgear.R;

public class HelpClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public HelpClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes the help toolbar title and the fixed help page address to startWebViewActivity.
        activity.startWebViewActivity(activity.getString(R.string.toolbar_title_text_help), "http://pages.strategyapp.example/help.html");
    }
}
