/*
 * Handles the floating-button action for a new request: it closes the button menu, then after a
 * 250 ms delay checks connectivity and sign-in before opening RequestPostActivity. The analytics
 * event is logged at once, before the delayed checks run, so it is recorded even when the request
 * screen never opens.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.activities.RequestPostActivity;

import app.common.HousingCalculator;
import app.model.ItemStore;
import io.desarrollar.clashgear.R;

public class FabNewRequestListener implements View.OnClickListener {
    public final MainActivity activity;

    public FabNewRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fabMenu.toggle(true);

        // The no-argument Handler uses the looper of the thread that handled the click, so the
        // delayed checks run on the UI thread 250 ms after the menu starts toggling.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean hasConnection = HousingCalculator.isConnected(activity);
                if (hasConnection) {
                    ItemStore strategy = activity.currentUser;
                    // A request needs a strategy with a non-empty userId. A null strategy or empty
                    // userId shows the sign-in error toast instead.
                    if ((strategy != null) && !TextUtils.isEmpty(strategy.userId)) {
                        Intent intent = new Intent(activity, RequestPostActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 8001 is the code the activity's onActivityResult receives
                        // when this screen returns.
                        activity.startActivityForResult(intent, 8001);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.toast_signin_error_text), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                }
            }
        }, 250);

        activity.logEvent("FAB New Request", "FAB");
    }
}
