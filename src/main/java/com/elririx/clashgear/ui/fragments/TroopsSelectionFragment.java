/*
 * Runs the troop selection step. Once the army for the current screen is known, it merges the
 * army's siege machines and heroes into its composition. It then wires next and back buttons and a
 * view pager whose tabs hold the troops, spells and clan castle pages. The nested
 * TroopsPagerAdapter makes those pages through the child fragment manager and tracks which are
 * currently instantiated. onCreate must set activity before onCreateView and onActivityCreated use
 * it.
 */
package com.elririx.clashgear.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elririx.clashgear.ui.activities.ManageTroopsActivity;
import com.elririx.clashgear.views.SlidingTabLayout;

import app.model.ArmyComposition;
import app.model.Strategy;
import app.model.Troop;
import app.ui.listeners2.TroopsSelectionBackClickListener;
import app.ui.listeners2.TroopsSelectionNextClickListener;
import app.ui.listeners2.TroopsTabPageListener;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the tabbed pager of troop, spell and clan castle pages. Before building the pager, it
 * merges the army's siege machines and heroes into its composition.
 */
public class TroopsSelectionFragment extends Fragment {

    /**
     * Log tag from the class's simple name.
     */
    public static final String TAG = TroopsSelectionFragment.class.getSimpleName();

    public ManageTroopsActivity activity;
    public TroopsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public View rootView;
    public SlidingTabLayout tabLayout;
    public Button nextButton;
    public Button backButton;

    /**
     * Null unless onActivityCreated finds an army for the current screen. While it is null, the
     * merge and the onDestroy log are skipped.
     */
    public Strategy army = null;

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no page for a position
     * yet; otherwise it reattaches the existing page.
     */
    public class TroopsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab titles come from the tab_troops_selection array, and their count sets the page
         * count.
         */
        public String[] titles;
        /**
         * Maps positions to pages. instantiateItem adds entries and destroyItem removes them, so
         * it holds only pages currently instantiated.
         */
        public SparseArray<Fragment> fragments = new SparseArray<>();

        public TroopsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            titles = context.getResources().getStringArray(R.array.tab_troops_selection);
        }

        @Override
        public int getCount() {
            // The page count follows the title array, while getItem builds pages only for
            // positions 0 to 2.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "Creating fragment #" + position);
            // Position 0 is the troops page, 1 the spells page and 2 the clan castle page. Any
            // other position returns null.
            switch (position) {
                case 0:
                    return new TroopsFragment();
                case 1:
                    return new SpellsFragment();
                case 2:
                    return new ClanCastleFragment();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // remove the fragment from the collection
            fragments.remove(position);
            Log.d(TAG, "destroyItem fragment #  position : " + position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call returns either a page reattached from the fragment manager or one
            // just made by getItem, so the map always records the page that is live.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // add the fragment to the collection
            fragments.put(position, fragment);
            Log.d(TAG, "instantiateItem fragment # "
                    + fragment.getClass().getSimpleName()
                    + " position : "
                    + position);
            return fragment;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated : called");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated : called");

        // pick the army the current screen works on
        int ordinal = activity.screen.ordinal();
        // Ordinals 2, 5 and 6 take the saved strategy's owner, if one is saved. Ordinal 7 takes
        // the current user's profile. Every other screen leaves army null.
        if (ordinal == 2 || ordinal == 5 || ordinal == 6) {
            if (activity.savedStrategy != null) {
                army = activity.savedStrategy.owner;
            }
        } else if (ordinal == 7) {
            army = activity.currentUser.profile;
        }

        if (army != null) {
            ArmyComposition composition = army.army;

            // This merge runs on every onActivityCreated. A repeat run puts the same names again,
            // so composition.siegeMachines gains no duplicate keys.
            List<Troop> siegeMachinesList = new ArrayList<>();

            // Entries are put into composition.siegeMachines by name, so a later unit with the same
            // name replaces an earlier one.
            for (Troop troop : army.siegeMachines.values()) {
                siegeMachinesList.add(troop);
            }
            for (Troop extraUnit : siegeMachinesList) {
                composition.siegeMachines.put(extraUnit.name, extraUnit);
            }

            // Each hero reaches composition.addHero in the order army.heroes.values() yields them.
            List<Troop> addedList = new ArrayList<>();

            for (Troop troop : army.heroes.values()) {
                addedList.add(troop);
            }
            // The heroes go into the army's heroes map, like the siege machines above
            // go straight into composition.siegeMachines by name.
            for (Troop addedUnit : addedList) {
                composition.addHero(addedUnit);
            }

            // Both lists are fetched only to log their sizes.
            List<Troop> troopsList = army.getTroopAndSpellUnits();
            List<Troop> heroesList = army.getHeroAndSiegeUnits();

            Log.i(TAG, "troopsList: " + troopsList.size() + " heroesList: " + heroesList.size());
        }

        // The next and back buttons each get a listener built with this fragment.
        nextButton =
                (Button) rootView.findViewById(R.id.btn_ac_troops_selection_next);
        nextButton
                .setOnClickListener(new TroopsSelectionNextClickListener(TroopsSelectionFragment.this));

        backButton =
                (Button) rootView.findViewById(R.id.btn_ac_troops_selection_back);
        backButton
                .setOnClickListener(new TroopsSelectionBackClickListener(TroopsSelectionFragment.this));

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_troops_selection);
        // Through the child fragment manager, the pages are children of this fragment and are kept
        // and restored with it, not with the activity.
        pagerAdapter = new TroopsPagerAdapter(activity, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.stl_troops_selection);

        // The tab view layout, icon id and title view id are set before setViewPager binds the
        // pager.
        tabLayout.tabViewLayoutId = R.layout.tab_indicator;
        tabLayout.tabViewIconId = 0;
        tabLayout.tabViewTextViewId = R.id.tab_title;

        // The colour for the selected tab's strip comes from the tab_selected_strip resource.
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tab_selected_strip));
        tabLayout.setDistributeEvenly(true);

        // The pager already has its adapter here, which supplies the page count and getPageTitle
        // text for the tabs.
        tabLayout.setViewPager(viewPager);
        // Page changes reach TroopsTabPageListener, built with this fragment, through the tab
        // layout.
        tabLayout.setOnPageChangeListener(new TroopsTabPageListener(TroopsSelectionFragment.this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate : called");
        // Must run first, since onCreateView calls setupToolbar on activity. A host that is not a
        // ManageTroopsActivity makes the cast throw ClassCastException.
        activity = ((ManageTroopsActivity) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView : called");

        // Runs on every view request, even when rootView is reused, so the select-troops title is
        // applied again whenever this view returns.
        activity.setupToolbar(getString(R.string.toolbar_title_text_select_troops), false);

        // The view is inflated once. Later requests return the same view for onActivityCreated to
        // rebind.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_troops_selection, container, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume : called");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause : called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: called");

        // Repeats the size log on the way out, only when an army was found.
        if (army != null) {
            List<Troop> troopsList = army.getTroopAndSpellUnits();
            List<Troop> heroesList = army.getHeroAndSiegeUnits();

            Log.e(TAG, "troopsList: " + troopsList.size() + " heroesList: " + heroesList.size());
        }
    }
}
