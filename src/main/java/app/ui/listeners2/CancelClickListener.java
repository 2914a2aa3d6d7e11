/*
 * Click handler for a cancel control. It releases the hosting activity's resources, logs a cancel
 * event under the troops category, and then finishes that activity.
 */
package app.ui.listeners2;

import android.view.View;

import com.elririx.clashgear.ui.fragments.FindTroopsFragment;

import app.util.AnalyticsTracker;

public class CancelClickListener implements View.OnClickListener {
    public final FindTroopsFragment fragment;

    public CancelClickListener(FindTroopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.releaseResources();
        fragment.activity.logEvent("Click Cancel", AnalyticsTracker.GetTroopsCategory);
        fragment.activity.finish();
    }
}
