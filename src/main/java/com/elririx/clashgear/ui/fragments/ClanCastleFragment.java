/*
 * Shows and edits the clan castle part of an army in three matching sections: troops, spells and
 * siege machines. Each section pairs a horizontal list of selected items with a list of available
 * items. onCreate caches the host ManageTroopsActivity, onCreateView inflates the layout once, and
 * onActivityCreated picks armyInfo from the activity's screen type and wires every view and
 * adapter. The refresh methods then copy one sorted list from armyInfo.clanCastleArmy into their
 * selected adapter. Each also colors its section by comparing the stored count with
 * HousingCalculator's capacity for armyInfo.clanCastleLevel.
 */
package com.elririx.clashgear.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import app.ui.list.AvailableItemAdapter;
import app.ui.list.SelectedItemAdapter;
import app.model.ArmyComposition;
import app.model.Strategy;
import app.model.Troop;
import app.ui.listeners2.ClanCastleCapacityListener;
import app.ui.listeners2.ClanCastleCountListener;
import app.ui.listeners2.ClanCastleItemListener;
import app.ui.listeners2.ClanCastleItemTouchListener;
import app.ui.listeners2.ClanCastleRemoveListener;
import app.ui.listeners2.ClanCastleUnitRemoveListener;
import app.util.StickerCatalog;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class ClanCastleFragment extends Fragment {
    public static final String TAG = ClanCastleFragment.class.getSimpleName();

    /**
     * Set in onCreate by casting getActivity(). The adapters, the listener contexts and the screen
     * and army lookups in onActivityCreated all go through it.
     */
    public ManageTroopsActivity activity;

    public RecyclerView selectedTroopsRecycler;
    public RecyclerView selectedSpellsRecycler;
    public RecyclerView selectedSiegesRecycler;
    public SelectedItemAdapter selectedTroopsAdapter;
    public SelectedItemAdapter selectedSpellsAdapter;
    public SelectedItemAdapter selectedSiegesAdapter;

    public RecyclerView availableTroopsRecycler;
    public RecyclerView availableSpellsRecycler;
    public RecyclerView availableSiegesRecycler;
    public AvailableItemAdapter availableTroopsAdapter;
    public AvailableItemAdapter availableSpellsAdapter;
    public AvailableItemAdapter availableSiegesAdapter;

    /**
     * These lists are handed to the three selected adapters when they are built. The refresh
     * methods write through each adapter's items field rather than through these fields.
     */
    public List<Troop> selectedTroops = new ArrayList<>();
    public List<Troop> selectedSpells = new ArrayList<>();
    public List<Troop> selectedSieges = new ArrayList<>();

    /**
     * Null until onActivityCreated finds a source for the current screen. While it is null,
     * onActivityCreated stops before binding anything and every refresh method returns without
     * effect.
     */
    public Strategy armyInfo = null;

    public TextView housingSpaceTroopsText;
    public TextView housingSpaceSpellsText;
    public TextView housingSpaceSiegesText;

    /**
     * Recolored by the refresh methods. They are bound in onActivityCreated before the adapters
     * are built, so once an adapter exists the matching background and label views are set too.
     */
    public RelativeLayout troopsBackground;
    public LinearLayout spellsBackground;
    public LinearLayout siegesBackground;

    /**
     * Kept across view recreation: onCreateView inflates only while this is null and otherwise
     * hands back the same view.
     */
    public View rootView;

    /**
     * Refills the selected sieges list from armyInfo.clanCastleArmy and recolors the siege section. It
     * does nothing until armyInfo and the adapter both exist.
     */
    public void refreshSieges() {
        if (armyInfo != null) {
            ArmyComposition heroes = armyInfo.clanCastleArmy;
            if (selectedSiegesAdapter != null) {
                selectedSiegesAdapter.items.clear();
                selectedSiegesAdapter.items.addAll(heroes.sortedSiegeMachines());
                selectedSiegesAdapter.notifyDataSetChanged();

                // background color
                int selectedCount = selectedSiegesAdapter.getItemCount();
                if (selectedCount >= 0) {
                    int total = heroes.siegeCount;
                    int capacity = HousingCalculator.siegeCapacity(armyInfo.clanCastleLevel);
                    // Grey means nothing stored, red means over capacity and green covers
                    // everything else. For example, with a capacity of 1, a siegeCount of 0 is
                    // grey, 1 is green and 2 is red, so a total equal to the capacity still counts
                    // as green.
                    if (total == 0) {
                        siegesBackground.setBackgroundColor(getResources().getColor(R.color.md_grey_100));
                    } else if (total > capacity) {
                        siegesBackground.setBackgroundColor(getResources().getColor(R.color.md_red_100));
                    } else {
                        siegesBackground.setBackgroundColor(getResources().getColor(R.color.md_green_100));
                    }
                    // The label shows the stored siegeCount against the capacity, not the number
                    // of rows now in the adapter.
                    housingSpaceSiegesText.setText(getString(R.string.text_selected_cc_sieges, total, capacity));
                } else {
                    siegesBackground.setBackgroundColor(getResources().getColor(R.color.md_grey_100));
                }
            }
        }
    }

    /**
     * Same flow as refreshSieges, applied to spells. It refills the spell adapter from
     * sortedSpells, then colors spellsBackground by comparing spellCount with spellCapacity for
     * the clan castle level.
     */
    public void refreshSpells() {
        if (armyInfo != null) {
            ArmyComposition heroes = armyInfo.clanCastleArmy;
            if (selectedSpellsAdapter != null) {
                selectedSpellsAdapter.items.clear();
                selectedSpellsAdapter.items.addAll(heroes.sortedSpells());
                selectedSpellsAdapter.notifyDataSetChanged();

                // background color
                int selectedCount = selectedSpellsAdapter.getItemCount();
                if (selectedCount >= 0) {
                    int total = heroes.spellCount;
                    int capacity = HousingCalculator.spellCapacity(armyInfo.clanCastleLevel);
                    // With a capacity of 2, a spellCount of 3 turns the section red, 2 turns it
                    // green and 0 turns it grey.
                    if (total == 0) {
                        spellsBackground.setBackgroundColor(getResources().getColor(R.color.md_grey_100));
                    } else if (total > capacity) {
                        spellsBackground.setBackgroundColor(getResources().getColor(R.color.md_red_100));
                    } else {
                        spellsBackground.setBackgroundColor(getResources().getColor(R.color.md_green_100));
                    }
                    housingSpaceSpellsText.setText(getString(R.string.text_selected_cc_spells, total, capacity));
                } else {
                    spellsBackground.setBackgroundColor(getResources().getColor(R.color.md_grey_100));
                }
            }
        }
    }

    /**
     * Same steps as refreshSieges, using sortedHeroes, heroCount and troopCapacity. This text uses
     * text_selected_cc_troops, as onActivityCreated does.
     */
    public void refreshTroops() {
        if (armyInfo != null) {
            ArmyComposition heroes = armyInfo.clanCastleArmy;
            if (selectedTroopsAdapter != null) {
                selectedTroopsAdapter.items.clear();
                selectedTroopsAdapter.items.addAll(heroes.sortedTroops());
                selectedTroopsAdapter.notifyDataSetChanged();

                // background color
                int selectedCount = selectedTroopsAdapter.getItemCount();
                if (selectedCount >= 0) {
                    // Red only when troopCount is strictly greater than troopCapacity for this
                    // clan castle level; reaching the capacity exactly is green.
                    int total = heroes.troopCount;
                    int capacity = HousingCalculator.troopCapacity(armyInfo.clanCastleLevel);
                    if (total == 0) {
                        troopsBackground.setBackgroundColor(getResources().getColor(R.color.md_grey_100));
                    } else if (total > capacity) {
                        troopsBackground.setBackgroundColor(getResources().getColor(R.color.md_red_100));
                    } else {
                        troopsBackground.setBackgroundColor(getResources().getColor(R.color.md_green_100));
                    }
                    housingSpaceTroopsText.setText(getString(R.string.text_selected_cc_troops, total, capacity));
                } else {
                    troopsBackground.setBackgroundColor(getResources().getColor(R.color.md_grey_100));
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // the screen this was opened from decides where the army comes from
        int ordinal = activity.screen.ordinal();
        if (ordinal != 2 && ordinal != 5 && ordinal != 6) {
            if (ordinal == 7) {
                armyInfo = activity.currentUser.profile;
            }
        } else {
            if (activity.savedStrategy != null) armyInfo = activity.savedStrategy.owner;
        }
        // Without an army, none of the views or adapters below are bound. The screen keeps its
        // layout defaults and later refresh calls return early.
        if (armyInfo == null) {
            return;
        }

        troopsBackground = (RelativeLayout) rootView.findViewById(R.id.rl_bg_selected_cc_troops);
        spellsBackground = (LinearLayout) rootView.findViewById(R.id.rl_bg_selected_cc_spells);
        siegesBackground = (LinearLayout) rootView.findViewById(R.id.rl_bg_selected_cc_sieges);

        housingSpaceTroopsText = (TextView) rootView.findViewById(R.id.tv_selected_housing_space_cc_troops);
        housingSpaceSpellsText = (TextView) rootView.findViewById(R.id.tv_selected_housing_space_cc_spells);
        housingSpaceSiegesText = (TextView) rootView.findViewById(R.id.tv_selected_housing_space_cc_sieges);
        // The labels are filled once here from the stored counts. The backgrounds keep their
        // layout color until a refresh method runs, which also rewrites these labels.
        housingSpaceTroopsText.setText(getString(R.string.text_selected_cc_troops, armyInfo.clanCastleArmy.troopCount,
                HousingCalculator.troopCapacity(armyInfo.clanCastleLevel)));
        housingSpaceSpellsText.setText(getString(R.string.text_selected_cc_spells, armyInfo.clanCastleArmy.spellCount,
                HousingCalculator.spellCapacity(armyInfo.clanCastleLevel)));
        housingSpaceSiegesText.setText(getString(R.string.text_selected_cc_sieges, armyInfo.clanCastleArmy.siegeCount,
                HousingCalculator.siegeCapacity(armyInfo.clanCastleLevel)));

        // recycler view
        selectedTroopsRecycler = (RecyclerView) rootView.findViewById(R.id.rv_selected_cc_troops);
        // Each selected list is a single horizontal row. Each of the six adapters gets its own
        // listener class, built with this fragment so the listener can reach the fields and
        // refresh methods here.
        selectedTroopsAdapter = new SelectedItemAdapter(activity, selectedTroops);
        selectedTroopsAdapter.listener = new ClanCastleRemoveListener(this);
        selectedTroopsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        selectedTroopsRecycler.setAdapter(selectedTroopsAdapter);

        availableTroopsRecycler = (RecyclerView) rootView.findViewById(R.id.rv_available_cc_troops);
        List<Troop> availableTroops = StickerCatalog.loadTroops(activity);
        // Each available adapter also receives one armyInfo list as it stands: troops, spells and
        // siegeMachines.
        availableTroopsAdapter = new AvailableItemAdapter(activity, availableTroops, armyInfo.troops);
        availableTroopsAdapter.selectionMode = true;
        availableTroopsAdapter.listener = new ClanCastleItemListener(this);
        availableTroopsRecycler.setAdapter(availableTroopsAdapter);
        // A horizontal GridLayoutManager with a span of 2 lays the available troops out in two
        // rows that scroll sideways, unlike the single-row spell and siege lists.
        availableTroopsRecycler.setLayoutManager(new GridLayoutManager(activity, 2, LinearLayoutManager.HORIZONTAL, false));

        // spells
        selectedSpellsRecycler = (RecyclerView) rootView.findViewById(R.id.rv_selected_cc_spells);
        selectedSpellsAdapter = new SelectedItemAdapter(activity, selectedSpells);
        selectedSpellsAdapter.listener = new ClanCastleUnitRemoveListener(this);
        selectedSpellsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        selectedSpellsRecycler.setAdapter(selectedSpellsAdapter);

        availableSpellsRecycler = (RecyclerView) rootView.findViewById(R.id.rv_available_cc_spells);
        List<Troop> availableSpells = StickerCatalog.loadSpells(activity);
        availableSpellsAdapter = new AvailableItemAdapter(activity, availableSpells, armyInfo.spells);
        availableSpellsAdapter.selectionMode = true;
        availableSpellsAdapter.listener = new ClanCastleItemTouchListener(this);
        availableSpellsRecycler.setAdapter(availableSpellsAdapter);
        availableSpellsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        // siege machines
        selectedSiegesRecycler = (RecyclerView) rootView.findViewById(R.id.rv_selected_cc_sieges);
        selectedSiegesAdapter = new SelectedItemAdapter(activity, selectedSieges);
        selectedSiegesAdapter.listener = new ClanCastleCountListener(this);
        selectedSiegesRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        selectedSiegesRecycler.setAdapter(selectedSiegesAdapter);

        availableSiegesRecycler = (RecyclerView) rootView.findViewById(R.id.rv_available_cc_sieges);
        Context context = activity;
        // Siege machines are not loaded through a StickerCatalog loader. One Troop of type
        // SIEGE_MACHINE is built for each name in R.array.stk_siege_machines, in array order, with
        // its URL looked up by StickerCatalog.getUrl.
        List<Troop> availableSieges = new ArrayList<>();
        String[] list = context.getResources().getStringArray(R.array.stk_siege_machines);
        for (int i = 0; i < list.length; i++) {
            String name = list[i];
            String url = StickerCatalog.getUrl(name);
            availableSieges.add(new Troop(name, url, Troop.TroopType.SIEGE_MACHINE));
        }
        availableSiegesAdapter = new AvailableItemAdapter(context, availableSieges, armyInfo.siegeMachines);
        availableSiegesAdapter.selectionMode = true;
        availableSiegesAdapter.listener = new ClanCastleCapacityListener(this);
        availableSiegesRecycler.setAdapter(availableSiegesAdapter);
        availableSiegesRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity. Both
        // onActivityCreated and the listeners depend on this field.
        activity = (ManageTroopsActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // attachToRoot is false because the fragment's container receives the returned view;
            // inflating into it here as well would add it twice.
            rootView = inflater.inflate(R.layout.fragment_clan_castle, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs; nothing built in onActivityCreated is released here.
        Log.e(TAG, "onDestroy: called");
    }
}
