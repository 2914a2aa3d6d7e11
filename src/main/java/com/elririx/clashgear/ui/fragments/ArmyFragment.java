/*
 * Shows one strategy's army as seven horizontal lists (the player's own troops, spells, heroes and
 * siege machines, plus clan castle troops, spells and sieges) with "used of capacity" housing
 * texts. The view is inflated once and kept in rootView, and all view lookup and list setup happen
 * in onActivityCreated, after the host activity exists. That method picks the strategy from the
 * host's screen value, reads each list from the strategy's two ArmyComposition objects, and takes
 * capacities from HousingCalculator using the strategy's levels. The done and back buttons get
 * listeners that are handed this fragment, and each adapter is stored in a public field once
 * built.
 */
package com.elririx.clashgear.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.HousingCalculator;

import com.elririx.clashgear.ui.activities.ManageTroopsActivity;

import app.model.ArmyComposition;
import app.model.Strategy;
import app.model.Troop;
import app.model.TroopIndexComparator;
import app.ui.list.ArmyItemAdapter;
import app.ui.listeners2.ArmyBackClickListener;
import app.ui.listeners2.ArmyEditorClickListener;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArmyFragment extends Fragment {

  /**
   * Looked up in onActivityCreated; each gets a listener constructed with this fragment.
   */
  public Button doneButton;
  public Button backButton;

  /**
   * Housing labels for the player's own army; troops and spells are given "used, capacity" text
   * when a strategy is found.
   */
  public TextView troopsHousingText;
  public TextView spellsHousingText;
  public TextView heroesHousingText;
  public TextView siegesHousingText;

  /**
   * Clan castle housing labels, filled from clanCastleArmy counts and clanCastleLevel capacities.
   */
  public TextView ccTroopsHousingText;
  public TextView ccSpellsHousingText;
  public TextView ccSiegesHousingText;

  /**
   * Each recycler gets its own horizontal layout manager and adapter in onActivityCreated.
   */
  public RecyclerView troopsRecycler;
  public RecyclerView spellsRecycler;
  public RecyclerView heroesRecycler;
  public RecyclerView siegesRecycler;

  public RecyclerView ccTroopsRecycler;
  public RecyclerView ccSpellsRecycler;
  public RecyclerView ccSiegesRecycler;

  /**
   * Stay null until onActivityCreated finds a non-null strategy, and are then replaced with new
   * adapters on every call.
   */
  public ArmyItemAdapter troopsAdapter;
  public ArmyItemAdapter spellsAdapter;
  public ArmyItemAdapter heroesAdapter;
  public ArmyItemAdapter siegesAdapter;

  public ArmyItemAdapter ccTroopsAdapter;
  public ArmyItemAdapter ccSpellsAdapter;
  public ArmyItemAdapter ccSiegesAdapter;

  /// reference to the strategy this army belongs to
  public Strategy armySelection = null;

  /// reference to the root view in the view hierarchy
  /// we reuse the view instead of recreating it.
  public View rootView;

  /// reference to the parent Activity
  public ManageTroopsActivity activity;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast throws ClassCastException if the host is any other activity, so this fragment can
    // only live inside ManageTroopsActivity.
    activity = (ManageTroopsActivity) getActivity();
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // The view is inflated only on the first call and returned again afterwards, so later
    // findViewById calls resolve to the same widgets. It is inflated with attachToRoot false
    // because the fragment manager adds it to the container.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_army, container, false);
    }

    return rootView;

  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Uses the activity reference captured in onCreate, before the null check further down.
    activity.setupToolbar(getString(R.string.toolbar_title_text_full_army), false);

    doneButton = rootView.findViewById(R.id.btn_ac_your_army_done);
    // The listener is built with this fragment rather than the activity, so it can reach the
    // public fields here.
    doneButton.setOnClickListener(new ArmyEditorClickListener(this));

    backButton = rootView.findViewById(R.id.btn_ac_your_army_back);
    backButton.setOnClickListener(new ArmyBackClickListener(this));

    //army housing text views
    troopsHousingText = rootView.findViewById(R.id.tv_army_troops_housing);
    spellsHousingText = rootView.findViewById(R.id.tv_army_spells_housing);
    heroesHousingText = rootView.findViewById(R.id.tv_army_heroes_housing);
    siegesHousingText = rootView.findViewById(R.id.tv_army_sieges_housing);

    ccTroopsHousingText = rootView.findViewById(R.id.tv_army_cc_troops_housing);
    ccSpellsHousingText = rootView.findViewById(R.id.tv_army_cc_spells_housing);
    ccSiegesHousingText = rootView.findViewById(R.id.tv_army_cc_sieges_housing);

    // army recyclers
    troopsRecycler = rootView.findViewById(R.id.rv_selected_troops);
    spellsRecycler = rootView.findViewById(R.id.rv_selected_spells);
    heroesRecycler = rootView.findViewById(R.id.rv_selected_heroes);
    siegesRecycler = rootView.findViewById(R.id.rv_selected_siege);
    ccTroopsRecycler = rootView.findViewById(R.id.rv_selected_cc_troops);
    ccSpellsRecycler = rootView.findViewById(R.id.rv_selected_cc_spells);
    ccSiegesRecycler = rootView.findViewById(R.id.rv_selected_cc_sieges);

    /// pick the strategy to show, depending on
    /// the screen the parent activity is on
    activity = (ManageTroopsActivity) getActivity();
    // Every list and text setup below is skipped when there is no host activity.
    if (activity != null) {
      // The switch runs on the enum's ordinal, so its branches depend on the declaration order of
      // the screen constants; reordering that enum changes which strategy is shown.
      switch (activity.screen.ordinal()) {
        case 7: {
          // On screen ordinal 7 the user's profile is shown. If currentUser is null, armySelection
          // keeps its previous value, which is null on first creation.
          if (activity.currentUser != null) {
            armySelection = activity.currentUser.profile;
          }
        }
      break;

        // Ordinals 2, 5 and 6 share one branch that shows the owner of the saved strategy. Any
        // other ordinal leaves armySelection as it was, and nothing gets filled when it is still
        // null.
        case 2:
        case 5:
        case 6: {
          if (activity.savedStrategy != null) {
            armySelection = activity.savedStrategy.owner;
          }
        }
      break;
      }


      // update army list
      // but first we have to check for null
      if (armySelection != null) {
        // army fills the player's own lists and clanCastleArmy fills the clan castle lists. Each
        // getter result is passed straight to an adapter.
        ArmyComposition toEdit = armySelection.army;
        ArmyComposition heroEdit = armySelection.clanCastleArmy;

        // setup the army recyclers
        final List<Troop> regularList = toEdit.sortedTroops();
        final ArmyItemAdapter armyAdapter = new ArmyItemAdapter(activity, regularList);
        // A fresh manager is needed for every recycler, because RecyclerView refuses a
        // LayoutManager that is already attached to another RecyclerView.
        final LinearLayoutManager linearManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        troopsRecycler.setLayoutManager(linearManager);
        troopsRecycler.setAdapter(armyAdapter);
        // The local adapter is also published to the field so that code holding this fragment can
        // reach the list after setup.
        troopsAdapter = armyAdapter;

        // calculate the housing space
        // taken by the troops
        int troopSpace = toEdit.troopCount;
        // Own capacities are looked up by townHallLevel, while clan castle capacities are looked
        // up by clanCastleLevel. The text receives used space first and capacity second: with 200
        // and 240 the format arguments are 200 then 240.
        int troopsHousing = HousingCalculator.getTroopHousing(armySelection.townHallLevel);
        troopsHousingText.setText(
                getString(R.string.text_army_troops_housing, troopSpace, troopsHousing));

        // setup the spells recycler
        final List<Troop> spellList = toEdit.sortedSpells();
        final ArmyItemAdapter spellAdapter = new ArmyItemAdapter(activity, spellList);
        final LinearLayoutManager linearManager2 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        spellsRecycler.setLayoutManager(linearManager2);
        spellsRecycler.setAdapter(spellAdapter);
        spellsAdapter = spellAdapter;

        // calculate the space taken by spells
        int spellSpace = toEdit.spellCount;
        // Like the troop capacity, the own spell capacity depends only on townHallLevel.
        int spellsHousing = HousingCalculator.getSpellHousing(armySelection.townHallLevel);
        spellsHousingText.setText(
                getString(R.string.text_army_spells_housing, spellSpace, spellsHousing));

        // setup the heroes list
        ArrayList<Troop> extras = new ArrayList<>(toEdit.heroes.values());
        // The comparator is built with the same composition the heroes come from.
        Collections.sort(extras, new TroopIndexComparator(toEdit));
        ArmyItemAdapter heroAdapter = new ArmyItemAdapter(activity, extras);
        LinearLayoutManager linearHeroManger = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        heroesRecycler.setLayoutManager(linearHeroManger);
        heroesRecycler.setAdapter(heroAdapter);
        heroesAdapter = heroAdapter;

        // setup the sieges
        List<Troop> siegeTroops = toEdit.sortedSiegeMachines();
        ArmyItemAdapter siegeAdapter = new ArmyItemAdapter(activity, siegeTroops);
        LinearLayoutManager linearSiegeManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        siegesRecycler.setLayoutManager(linearSiegeManager);
        siegesRecycler.setAdapter(siegeAdapter);
        siegesAdapter = siegeAdapter;

        // clan castle
        // setup the army recyclers
        final List<Troop> ccTroopList = heroEdit.sortedTroops();
        final ArmyItemAdapter ccTroopAdapter = new ArmyItemAdapter(activity, ccTroopList);
        final LinearLayoutManager linearCCTroopsManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        ccTroopsRecycler.setLayoutManager(linearCCTroopsManager);
        ccTroopsRecycler.setAdapter(ccTroopAdapter);
        ccTroopsAdapter = ccTroopAdapter;

        // calculate the housing space
        // taken by the troops
        int ccTroopSpace = heroEdit.troopCount;
        // Clan castle capacities depend only on clanCastleLevel.
        int ccTroopsHousing = HousingCalculator.getCcTroopHousing(armySelection.clanCastleLevel);
        ccTroopsHousingText.setText(
                getString(R.string.text_army_cc_troops_housing, ccTroopSpace, ccTroopsHousing));

        // setup the spells recycler
        final List<Troop> ccSpellList = heroEdit.sortedSpells();
        final ArmyItemAdapter ccSpellAdapter = new ArmyItemAdapter(activity, ccSpellList);
        final LinearLayoutManager linearCCSpellsManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        ccSpellsRecycler.setLayoutManager(linearCCSpellsManager);
        ccSpellsRecycler.setAdapter(ccSpellAdapter);
        ccSpellsAdapter = ccSpellAdapter;

        // calculate the space taken by spells
        int ccSpellSpace = heroEdit.spellCount;
        int ccSpellsHousing = HousingCalculator.getCcSpellHousing(armySelection.clanCastleLevel);
        ccSpellsHousingText.setText(
                getString(R.string.text_army_cc_spells_housing, ccSpellSpace, ccSpellsHousing));


        // setup the sieges
        List<Troop> ccSiegeTroops = heroEdit.sortedSiegeMachines();
        ArmyItemAdapter ccSiegeAdapter = new ArmyItemAdapter(activity, ccSiegeTroops);
        LinearLayoutManager ccLinearSiegeManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        ccSiegesRecycler.setLayoutManager(ccLinearSiegeManager);
        ccSiegesRecycler.setAdapter(ccSiegeAdapter);
        ccSiegesAdapter = ccSiegeAdapter;

        // Only the clan castle siege list gets a housing text: for example, a siegeCount of 1 and
        // a capacity of 1 pass 1 then 1 to the format string.
        int ccSiegeSpace = heroEdit.siegeCount;
        int ccSiegesHousing = HousingCalculator.getCcSiegeHousing(armySelection.clanCastleLevel);
        ccSiegesHousingText.setText(
                getString(R.string.text_army_cc_sieges_housing, ccSiegeSpace, ccSiegesHousing));

      }
    }

  }

}
