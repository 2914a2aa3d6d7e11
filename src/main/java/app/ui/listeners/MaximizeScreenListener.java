/*
 * Starts the out animations of the top and bottom toolbars on the strategy animation screen and
 * logs the click.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class MaximizeScreenListener implements View.OnClickListener {
    public final StrategyAnimationActivity activity;

    public MaximizeScreenListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("Maximize Screen", "View Animation");
        // No visibility changes happen here; only the animations are started.
        activity.topToolbar.startAnimation(activity.topBarOut);
        activity.bottomToolbar.startAnimation(activity.bottomBarOut);
    }
}
