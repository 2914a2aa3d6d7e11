/*
 * Validates the troop selection before moving on to the army screen. The click is logged first.
 * Then each housing total of the fragment's strategy is compared with the HousingCalculator limit
 * for its level, and an ArmyFragment replaces the selection screen only when every check passes.
 * Each overflow shows its own toast and logs its own warning event.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.elririx.clashgear.ui.fragments.ArmyFragment;
import com.elririx.clashgear.ui.fragments.TroopsSelectionFragment;

import app.common.HousingCalculator;
import app.model.ArmyComposition;
import app.model.Strategy;
import io.desarrollar.clashgear.R;

/**
 * Checks housing before opening the army screen. The main army is checked against limits for
 * townHallLevel, then the clan castle against limits for clanCastleLevel. Only the first overflow
 * found is reported.
 */
public class TroopsSelectionNextClickListener implements View.OnClickListener {
    public final TroopsSelectionFragment fragment;

    public TroopsSelectionNextClickListener(TroopsSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        fragment.activity.logEvent("Click Next", "SELECT_TROOPS");

        // Check housing limits, including the clan castle
        boolean canProceed = true;
        // With no strategy, canProceed turns false and the screen stays put without any toast.
        if (fragment.army != null) {
            // Check normal army composition
            Strategy strategy = fragment.army;
            ArmyComposition composition = strategy.army;
            // troopCount is compared with the troop limit, and spellCount with the spell limit.
            if (composition.troopCount > HousingCalculator.maxTroopHousing(strategy.townHallLevel)) {
                canProceed = false;
                Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_troops_housing_error),
                        Toast.LENGTH_SHORT).show();
                fragment.activity.logEventWithAction("Show Warning Toast", "SELECT_TROOPS", "Show Warning: Troop housing overflow");
            } else if (composition.spellCount > HousingCalculator.maxSpellHousing(strategy.townHallLevel)) {
                canProceed = false;
                Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_spells_housing_error),
                        Toast.LENGTH_SHORT).show();
                fragment.activity.logEventWithAction("Show Warning Toast", "SELECT_TROOPS", "Show Warning: Spell housing overflow");
            }
        } else {
            canProceed = false;
        }

        // Check CC composition
        if (canProceed) {
            if (fragment.army != null) {
                ArmyComposition composition = fragment.army.clanCastleArmy;
                // The clan castle limits use clanCastleLevel rather than townHallLevel.
                if (composition.troopCount > HousingCalculator.maxCcTroopHousing(fragment.army.clanCastleLevel)) {
                    canProceed = false;
                    Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_cctroops_housing_error),
                            Toast.LENGTH_SHORT).show();
                    fragment.activity.logEventWithAction("Show Warning Toast", "SELECT_TROOPS", "Show Warning: CC TROOP housing overflow");
                } else if (composition.spellCount > HousingCalculator.maxCcSpellHousing(fragment.army.clanCastleLevel)) {
                    canProceed = false;
                    Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_ccspells_housing_error),
                            Toast.LENGTH_SHORT).show();
                    fragment.activity.logEventWithAction("Show Warning Toast", "SELECT_TROOPS", "Show Warning: CC SPELL housing overflow");
                } else if (composition.siegeCount > HousingCalculator.maxCcSiegeHousing(fragment.army.clanCastleLevel)) {
                    canProceed = false;
                    Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_ccsieges_housing_error),
                            Toast.LENGTH_SHORT).show();
                    fragment.activity.logEventWithAction("Show Warning Toast", "SELECT_TROOPS", "Show Warning: CC SIEGE housing overflow");
                }
            } else {
                canProceed = false;
            }

            // Ready to proceed to next screen
            if (canProceed) {
                // A new ArmyFragment is created on each successful click.
                ArmyFragment newFragment = new ArmyFragment();
                FragmentTransaction transaction = fragment.activity.getSupportFragmentManager().beginTransaction();
                // replace swaps out whatever fragment_container shows and tags the new fragment
                // "ArmyFragment".
                transaction.replace(R.id.fragment_container, newFragment, "ArmyFragment");
                // Adding the transaction to the back stack lets popBackStack return to this
                // selection screen.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }
}
