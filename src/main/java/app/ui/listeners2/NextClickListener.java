/*
 * Click handler for a next control. It decides whether a strategy is available for the activity's
 * current screen and, if so, swaps a troop-selection fragment into the container; otherwise it
 * shows a warning toast. It reads only state held on the fragment's activity, and it logs each
 * click and each warning.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.elririx.clashgear.ui.fragments.FindTroopsFragment;
import com.elririx.clashgear.ui.fragments.TroopsSelectionFragment;

import app.model.Strategy;
import app.util.AnalyticsTracker;

import io.desarrollar.clashgear.R;

public class NextClickListener implements View.OnClickListener {
    public final FindTroopsFragment fragment;

    public NextClickListener(FindTroopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.logEvent("Click Next", AnalyticsTracker.GetTroopsCategory);

        Strategy strategy = null;
        // ordinals of the activity's launch mode
        switch (fragment.activity.screen.ordinal()) {
            // Screens with ordinals 2, 5 and 6 take the owner of the saved strategy. A missing
            // saved strategy leaves strategy null and so leads to the toast.
            case 2:
            case 5:
            case 6:
                if (fragment.activity.savedStrategy != null) {
                    strategy = fragment.activity.savedStrategy.owner;
                }
                break;
            // Ordinal 7 uses the current user's profile instead. Any other ordinal leaves strategy
            // null.
            case 7:
                strategy = fragment.activity.currentUser.profile;
                break;
        }

        if (strategy != null) {
            FragmentActivity activity = fragment.activity;
            // From here the local name fragment shadows the field, so the new fragment is the one
            // added. The back stack entry lets back navigation return to the fragment it replaces.
            TroopsSelectionFragment fragment = new TroopsSelectionFragment();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment, "TroopsSelectionFragment");
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_search_for_troops),
                    Toast.LENGTH_SHORT).show();
            fragment.activity.logEventWithAction("Show Warning Toast", AnalyticsTracker.GetTroopsCategory, "Warning: User Tag or TH Level is not selected");
        }
    }
}
