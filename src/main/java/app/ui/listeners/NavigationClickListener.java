/*
 * Switches the main screen to the strategy browsing tab, which is mode 0 in the activity's
 * fragments array. pendingType holds the tab currently shown. The fragment transaction, tab
 * styling and event log run only when pendingType differs from 0, and pendingType is set to 0 at
 * the end either way.
 */
package app.ui.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.elririx.clashgear.ui.activities.MainActivity;

import io.desarrollar.clashgear.R;

public class NavigationClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NavigationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewMode = 0;

        // Update fragment, if current state is different from pending state
        if (activity.pendingType != 0) {
            // Example: with pendingType 1, fragments[1] is hidden, fragments[0] is added if
            // needed, and then fragments[0] is shown.
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.hide(activity.fragments[activity.pendingType]);
            // Adding only when the fragment is not yet added keeps it from being attached twice.
            if (!activity.fragments[activity.viewMode].isAdded()) {
                transaction.add(R.id.fragment_container, activity.fragments[activity.viewMode]);
            }
            transaction.show(activity.fragments[activity.viewMode]);
            transaction.commit();

            activity.strategyTabIcon.setSelected(true);
            activity.strategyTabText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            activity.requestTabIcon.setSelected(false);
            activity.requestTabText.setTextColor(activity.getResources().getColor(R.color.grey600));

            activity.logEvent("Navigate BROWSE STRATEGIES", "Navigation");
        }
        activity.pendingType = activity.viewMode;
    }
}
