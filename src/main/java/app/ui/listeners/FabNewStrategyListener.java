/*
 * Handles the floating-button action for a new strategy. It closes the button menu and logs the
 * event at once, then after 250 ms opens the troop manager for the home screen if a connection is
 * available, or shows the connection toast otherwise.
 */
package app.ui.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.activities.MainActivity;

import app.common.HousingCalculator;
import io.desarrollar.clashgear.R;

public class FabNewStrategyListener implements View.OnClickListener {
    public final MainActivity activity;

    public FabNewStrategyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fabMenu.toggle(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean hasConnection = HousingCalculator.isConnected(activity);
                if (hasConnection) {
                    // An empty strategy id is passed, together with the HomeScreen screen type.
                    activity.startManageTroopsActivity("", BaseActivity.ScreenType.HomeScreen);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                }
            }
        }, 250);

        activity.logEvent("FAB New Strategy", "FAB");
    }
}
