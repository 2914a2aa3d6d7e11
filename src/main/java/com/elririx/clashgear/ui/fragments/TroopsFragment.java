/*
 * Shows the troops page of the selection pager: a horizontal strip of troops already in the army
 * and a two-row grid of troops to add. onCreate takes the host activity and onCreateView inflates
 * the view once. onActivityCreated picks the army for the current screen, then gives the strip a
 * TroopsDeleteListener and the grid a TroopsItemListener, each built with this fragment.
 * refreshTroops only acts after that setup and colours the strip against troop space for the
 * army's town hall level.
 */
package com.elririx.clashgear.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import app.ui.listeners2.TroopsDeleteListener;
import app.ui.listeners2.TroopsItemListener;
import app.util.StickerCatalog;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager page for the army's heroes. It has the same layout and flow as SpellsFragment, but reads
 * troopCount, sortedTroops and troopSpace.
 */
public class TroopsFragment extends Fragment {

    /**
     * Log tag from the class's simple name.
     */
    public static final String TAG = TroopsFragment.class.getSimpleName();

    /**
     * Cast from the host activity in onCreate. The lifecycle methods below read screen,
     * savedStrategy and currentUser from it.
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
     * Starts empty and becomes the list the strip's adapter is built on.
     */
    public List<Troop> units = new ArrayList<>();
    /**
     * Null until onActivityCreated matches a screen. refreshTroops checks it before anything else.
     */
    public Strategy army = null;

    /**
     * Public no-argument constructor, which the framework needs in order to recreate the fragment.
     */
    public TroopsFragment() {
        // the two handlers are created but never kept
        new Handler();
        new Handler();
    }

    /**
     * Fills the strip from composition.sortedTroops and compares troopCount against
     * HousingCalculator.troopSpace. It is a no-op before onActivityCreated has set army and
     * selectedAdapter.
     */
    public void refreshTroops() {
        if (army != null) {
            ArmyComposition composition = army.army;
            if (selectedAdapter != null) {

                // Clearing before addAll means repeated refreshes show each sorted troop once and
                // do not stack copies.
                selectedAdapter.items.clear();
                selectedAdapter.items.addAll(composition.sortedTroops());
                selectedAdapter.notifyDataSetChanged();

                if (selectedAdapter.getItemCount() >= 0) {
                    // These locals hold composition.troopCount and HousingCalculator.troopSpace
                    // for army.townHallLevel.
                    int totalHeroCount = composition.troopCount;
                    int heroSpaceVal = HousingCalculator.troopSpace(army.townHallLevel);

                    // Example: with a troop space of 200, a count of 0 is grey, 201 is red and 200
                    // is still green, because the test is strictly greater.
                    if (totalHeroCount == 0) {
                        selectedBackground
                                .setBackgroundColor(getResources().
                                        getColor(R.color.md_grey_100));
                    } else if (totalHeroCount > heroSpaceVal) {
                        selectedBackground
                                .setBackgroundColor(getResources().
                                        getColor(R.color.md_red_100));
                    } else {
                        selectedBackground
                                .setBackgroundColor(getResources()
                                        .getColor(R.color.md_green_100));
                    }
                    // Both numbers go into the same housing format string that onActivityCreated
                    // uses.
                    housingText.setText(getString(R.string.text_housing_space,
                            totalHeroCount, heroSpaceVal));
                } else {
                    selectedBackground
                            .setBackgroundColor(getResources()
                                    .getColor(R.color.md_grey_100));
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // pick the army the current screen works on
        int ordinal = activity.screen.ordinal();
        // Ordinals 2, 5 and 6 use the saved strategy's owner, if one exists. Ordinal 7 uses the
        // current user's profile. Other screens leave army null.
        if (ordinal == 2 || ordinal == 5 || ordinal == 6) {
            if (activity.savedStrategy != null) {
                army = activity.savedStrategy.owner;
            }
        } else if (ordinal == 7) {
            army = activity.currentUser.profile;
        }

        // On this page the background and label are looked up before the null check, so they are
        // found even when no army is set. The recyclers are not.
        selectedBackground =
                (RelativeLayout) rootView.findViewById(R.id.rl_bg_selected_troops);

        housingText =
                (TextView) rootView.findViewById(R.id.tv_housing_space);

        // Returning here leaves selectedAdapter null, which keeps refreshTroops a no-op.
        if (army == null) {
            return;
        }

        housingText.setText(getString(R.string.text_housing_space,
                army.army.troopCount, HousingCalculator.troopSpace(army.townHallLevel)));

        selectedRecycler =
                (RecyclerView) rootView.findViewById(R.id.rv_selected_troops);

        // The strip adapter works on the units list, and deletions go to a TroopsDeleteListener
        // holding this fragment.
        selectedAdapter = new SelectedItemAdapter(activity, units);
        selectedAdapter.listener = new TroopsDeleteListener(TroopsFragment.this);

        LinearLayoutManager manager =
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        selectedRecycler.setLayoutManager(manager);
        selectedRecycler.setAdapter(selectedAdapter);

        availableRecycler = (RecyclerView) rootView.findViewById(R.id.rv_available_troops);
        // The grid lists every troop StickerCatalog loads and also receives army.troops.
        availableAdapter =
                new AvailableItemAdapter(activity, StickerCatalog.loadTroops(activity),
                        army.troops);
        availableAdapter.listener = new TroopsItemListener(TroopsFragment.this);

        // Two spans in horizontal orientation give two rows that scroll sideways.
        GridLayoutManager gridManager =
                new GridLayoutManager(activity, 2, LinearLayoutManager.HORIZONTAL,
                        false);

        availableRecycler.setAdapter(availableAdapter);
        availableRecycler.setLayoutManager(gridManager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a ManageTroopsActivity.
        // onActivityCreated needs activity set here first.
        activity = ((ManageTroopsActivity) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated only once. A later view request returns the kept view, and onActivityCreated
        // rebinds it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_troops, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Error-level log, so it is visible even under strict log filters.
        Log.e(TAG, "onDestroy: called");
    }
}
