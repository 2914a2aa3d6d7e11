/*
 * Switches the main screen to the requests tab. viewMode is forced to 1 and compared with
 * pendingType, the tab currently shown. Only on a change does it swap fragments, recolour the two
 * tab labels and log the navigation, and it always leaves pendingType equal to 1.
 */
package app.ui.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.elririx.clashgear.ui.activities.MainActivity;

import io.desarrollar.clashgear.R;

public class MainNavigationClickListener implements View.OnClickListener {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Private Members
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private final MainActivity activity;

    // endregion Private Members


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Constructor
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public MainNavigationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    // endregion Constructor

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region View.OnClickListener Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View view) {
        activity.viewMode = 1;

        // For example, pendingType 0 hides fragments[0] and shows fragments[1]; a second tap finds
        // both at 1 and changes nothing visible.
        if (activity.pendingType != activity.viewMode) {

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.hide(activity.fragments[activity.pendingType]);
            // The fragment is added to the container only on its first display; later switches
            // just show it again.
            if (!activity.fragments[activity.viewMode].isAdded()) {
                transaction.add(R.id.fragment_container, activity.fragments[activity.viewMode]);
            }
            transaction.show(activity.fragments[activity.viewMode]);
            transaction.commit();

            // The strategy tab is drawn unselected in grey and the request tab selected in the
            // primary colour.
            activity.strategyTabIcon.setSelected(false);
            activity.strategyTabText.setTextColor(activity.getResources().getColor(R.color.grey600));
            activity.requestTabIcon.setSelected(true);
            activity.requestTabText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

            activity.logEvent("Navigate BROWSE REQUESTS", "Navigation");
        }

        // updating pendingType
        activity.pendingType = activity.viewMode;
    }

    // endregion View.OnClickListener Methods
}
