/*
 * Leaves the troop selection screen by first discarding both the main and clan castle selections,
 * when a strategy is present, and then popping the fragment back stack.
 */
package app.ui.listeners2;

import android.view.View;

import com.elririx.clashgear.ui.fragments.TroopsSelectionFragment;

public class TroopsSelectionBackClickListener implements View.OnClickListener {
    public final TroopsSelectionFragment fragment;

    public TroopsSelectionBackClickListener(TroopsSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        if (fragment.army != null) {
            fragment.army.army.clear();
            fragment.army.clanCastleArmy.clear();
        }
        fragment.activity.getSupportFragmentManager().popBackStack();
    }
}
