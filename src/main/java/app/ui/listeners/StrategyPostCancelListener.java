/*
 * Cancels strategy posting by logging the click and finishing the activity, so nothing entered on
 * the screen is submitted.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;

public class StrategyPostCancelListener implements View.OnClickListener {

    private final StrategyPostActivity activity;

    public StrategyPostCancelListener(StrategyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logEvent("Click Cancel", "Post Strategy");
        activity.finish();
    }
}
