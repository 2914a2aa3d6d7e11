/*
 * Shows the spells page of the troop selection pager: a horizontal strip of the spells already in
 * the army and a two-row grid of spells to pick from. onCreate takes the host activity,
 * onCreateView inflates the view once and keeps it, and onActivityCreated chooses the army and
 * wires both lists to listeners that are given this fragment. refreshSpells reads the army's
 * composition back into the strip, and it depends on the fields that onActivityCreated sets.
 */
package com.elririx.clashgear.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.HousingCalculator;

import com.elririx.clashgear.ui.activities.ManageTroopsActivity;

import app.model.ArmyComposition;
import app.model.Strategy;
import app.model.Troop;
import app.ui.list.AvailableItemAdapter;
import app.ui.list.SelectedItemAdapter;
import app.ui.listeners2.SpellsDeleteListener;
import app.ui.listeners2.SpellsItemListener;
import app.util.StickerCatalog;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class SpellsFragment extends Fragment {

    /**
     * Log tag from the class's simple name, so entries read SpellsFragment.
     */
    public static final String TAG = SpellsFragment.class.getSimpleName();

    /**
     * Set in onCreate by casting the host activity. onActivityCreated reads the screen, saved
     * strategy and current user from it and passes it to the adapters.
     */
    public ManageTroopsActivity activity;
    public View rootView;
    public RecyclerView selectedRecycler;
    public SelectedItemAdapter selectedAdapter;
    public RecyclerView availableRecycler;
    public AvailableItemAdapter availableAdapter;
    public TextView housingText;
    public RelativeLayout selectedBackground;

    /**
     * Starts empty and is handed to the strip's adapter when that adapter is built.
     */
    public List<Troop> units = new ArrayList<>();
    /**
     * Stays null unless onActivityCreated finds an army for the current screen. While it is null,
     * refreshSpells does nothing.
     */
    public Strategy army = null;

    /**
     * Rebuilds the strip from the composition's sorted spells and sets the background colour. Grey
     * means no spells, red means the count is over the spell space for army.townHallLevel, and
     * green means it fits. Does nothing until onActivityCreated has set army and selectedAdapter.
     */
    public void refreshSpells() {
        if (army != null) {
            ArmyComposition composition = army.army;
            if (selectedAdapter != null) {

                // The strip is cleared and refilled, then one notifyDataSetChanged redraws it as a
                // whole, because no per-item change is reported.
                selectedAdapter.items.clear();
                selectedAdapter.items.addAll(composition.sortedSpells());
                selectedAdapter.notifyDataSetChanged();

                if (selectedAdapter.getItemCount() >= 0) {
                    int totalSpellCount = composition.spellCount;
                    int spellSpaceVal = HousingCalculator.spellSpace(army.townHallLevel);

                    // Example: if spellSpace returns 11, a count of 0 is grey, 12 is red, and 11
                    // or 5 is green. Only a count strictly above the space turns red.
                    if (totalSpellCount == 0) {
                        selectedBackground.setBackgroundColor(getResources().getColor(R.color.md_grey_100));
                    } else if (totalSpellCount > spellSpaceVal) {
                        selectedBackground.setBackgroundColor(getResources().getColor(R.color.md_red_100));
                    } else {
                        selectedBackground.setBackgroundColor(getResources().getColor(R.color.md_green_100));
                    }
                    // The label uses the same two-argument format as onActivityCreated, e.g. 5 and
                    // 11 fill the used and available slots.
                    housingText.setText(getString(R.string.text_housing_space, totalSpellCount, spellSpaceVal));
                } else {
                    selectedBackground.setBackgroundColor(getResources().getColor(R.color.md_grey_100));
                }
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // pick the army the current screen works on
        int ordinal = activity.screen.ordinal();
        // Ordinals 2, 5 and 6 take the owner of the activity's saved strategy, but only when one
        // is saved. Ordinal 7 takes the current user's profile. Any other screen leaves army null.
        if (ordinal == 2 || ordinal == 5 || ordinal == 6) {
            if (activity.savedStrategy != null) {
                army = activity.savedStrategy.owner;
            }
        } else if (ordinal == 7) {
            army = activity.currentUser.profile;
        }
        // Returning here skips every view lookup, so selectedAdapter stays null and later
        // refreshSpells calls are no-ops.
        if (army == null) {
            return;
        }

        selectedBackground =
                (RelativeLayout) rootView.findViewById(R.id.rl_bg_selected_spells);

        housingText =
                (TextView) rootView.findViewById(R.id.tv_housing_space);

        // The label gets its counts here, before any refresh runs. The background is not coloured
        // until refreshSpells.
        housingText.setText(getString(R.string.text_housing_space,
                army.army.spellCount, HousingCalculator.spellSpace(army.townHallLevel)));

        selectedRecycler =
                (RecyclerView) rootView.findViewById(R.id.rv_selected_spells);

        // The strip adapter is built on the units list, and its delete listener gets this
        // fragment.
        selectedAdapter = new SelectedItemAdapter(activity, units);
        selectedAdapter.listener = new SpellsDeleteListener(SpellsFragment.this);

        // A horizontal, non-reversed layout, so the strip scrolls left to right.
        LinearLayoutManager manager =
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        selectedRecycler.setLayoutManager(manager);
        selectedRecycler.setAdapter(selectedAdapter);

        availableRecycler = (RecyclerView) rootView.findViewById(R.id.rv_available_spells);
        // The grid offers every spell StickerCatalog loads and also receives army.spells.
        availableAdapter =
                new AvailableItemAdapter(activity, StickerCatalog.loadSpells(activity),
                        army.spells);
        availableAdapter.listener = new SpellsItemListener(SpellsFragment.this);

        // A span count of 2 with horizontal orientation lays the available spells out in two rows
        // that scroll sideways.
        GridLayoutManager gridManager =
                new GridLayoutManager(activity, 2, LinearLayoutManager.HORIZONTAL,
                        false);

        availableRecycler.setAdapter(availableAdapter);
        availableRecycler.setLayoutManager(gridManager);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView and onActivityCreated, and both rely on activity. A host that
        // is not a ManageTroopsActivity makes this cast throw ClassCastException.
        activity = ((ManageTroopsActivity) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated once per instance and handed back if the view is requested again.
        // onActivityCreated then looks up the same views again and replaces the adapters.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_spells, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logged at error level, so it still shows when lower levels are filtered out.
        Log.e(TAG, "onDestroy: called");
    }
}
