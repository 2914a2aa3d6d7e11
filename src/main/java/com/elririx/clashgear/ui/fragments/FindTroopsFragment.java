/*
 * Offers a search by player tag and a search by town hall level, and shows the troop and hero
 * lists of a returned Strategy in two horizontal lists. It also displays a chosen base image sized
 * to the crop aspect ratio. onCreateView sets the activity's screen type from the launching intent
 * and picks the toolbar title, and onActivityCreated binds the views and attaches listener objects
 * built with this fragment. Those listeners call back into the public fields and methods here,
 * with showAvailableTroops and loadBaseImage taking results and updateSearchVisibility switching
 * containers by tagSearchMode.
 */
package com.elririx.clashgear.ui.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.HousingCalculator;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.activities.ManageTroopsActivity;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.android.material.button.MaterialButton;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.weiwangcn.betterspinner.MaterialBetterSpinner;
import com.yalantis.ucrop.UCrop;

import d.b.a.g_2;
import common.util.Helper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.util.Util;
import app.ui.list.PlayerTroopAdapter;
import app.listener.UiTarget;
import app.model.Strategy;
import app.model.Troop;
import app.ui.listeners2.CancelClickListener;
import app.ui.listeners2.FindTroopsFocusListener;
import app.ui.listeners2.NextClickListener;
import app.ui.listeners2.SearchByLevelListener;
import app.ui.listeners2.SearchByUserTagListener;
import app.ui.listeners2.SelectImageListener;
import app.ui.listeners2.THLevelItemClickListener;
import app.ui.listeners2.TroopsTabChangeListener;
import com.mikepenz.iconics.IconicsDrawable;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class FindTroopsFragment extends Fragment implements UiTarget {

    public static final String TAG = FindTroopsFragment.class.getSimpleName();
    public View rootView;
    public ManageTroopsActivity activity;
    public String baseUri;

    public MaterialEditText userTagEdit;
    public MaterialButton searchByTagButton;
    public MaterialButton searchByTownhallButton;

    public RelativeLayout searchContainer;
    public LinearLayout tagSearchContainer;
    public LinearLayout townhallSearchContainer;
    public LinearLayout segmentContainer;
    public SegmentTabLayout optionsSegment;
    public TextView troopsForText;
    public ImageView baseImage;

    public RecyclerView availableTroopsRecycler;
    public PlayerTroopAdapter troopsAdapter;
    public RecyclerView availableHeroesRecycler;
    public PlayerTroopAdapter heroesAdapter;
    public List<Troop> troopsList = new ArrayList<>();
    public List<Troop> heroesList = new ArrayList<>();

    public g_2 loadingDialog;

    public MaterialBetterSpinner townhallSpinner;
    public int townhallLevel;
    /**
     * Starts true, so the first updateSearchVisibility call shows the town hall container and
     * hides the tag container.
     */
    public boolean tagSearchMode = true;

    public FrameLayout pickBaseLayout;
    public ImageView pickBaseIcon;
    public Button nextButton;
    public Button cancelButton;

    /**
     * Fixes the view's size so its shape follows xRatio:yRatio. xRatio must be nonzero because it
     * is an integer divisor. The imageView must sit in a FrameLayout, since FrameLayout params are
     * applied.
     */
    public final void setImageViewRatio(ImageView imageView, int xRatio, int yRatio) {
        Log.i(TAG, "setImageViewRatio: ratioX: " + xRatio + " ratioY: " + yRatio);
        int screenWidth = HousingCalculator.getScreenWidth(getActivity());
        int screenHeight = HousingCalculator.getScreenHeight(getActivity());
        int width;
        int height;
        // In portrait the width is the screen width minus 8 dp on each side. For example, on a
        // 1080-pixel-wide screen where 8 dp is 24 px, the width is 1032, and a 16:9 ratio gives 9
        // * 1032 / 16 = 580 after integer division.
        if (screenWidth < screenHeight) {
            width = screenWidth - (HousingCalculator.dpToPx(getActivity(), 8.0F) * 2);
            height = yRatio * width / xRatio;
        } else {
            // In landscape the screen height becomes the width, so the image fits the short side.
            // A 1920x1080 screen at 16:9 gives a width of 1080 and a height of 9720 / 16 = 607.
            width = screenHeight;
            height = yRatio * width / xRatio;
        }
        Log.i(TAG, "setImageViewRatio: width: " + width + " height: " + height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        imageView.setLayoutParams(params);
    }

    public void loadBaseImage(String uri, int ratioX, int ratioY) {
        Log.i(TAG, "updateBase: uri :: " + uri + " uuu: " + Uri.parse(uri));

        // The view is resized before the request, so Glide loads against the new layout size.
        setImageViewRatio(baseImage, ratioX, ratioY);

        // bind the request to this fragment, or to the application when off the main thread
        RequestManagerRetriever provider = Glide.get(getContext()).getRequestManagerRetriever();
        HousingCalculator.checkNotNull(getContext(), "You cannot start a load on a fragment before it is attached or after it is destroyed");
        RequestManager requestManager;
        if (Util.isOnBackgroundThread()) {
            requestManager = provider.get(getContext().getApplicationContext());
        } else {
            requestManager = provider.get(this);
        }
        // skipMemoryCache makes every call bypass Glide's memory cache, while
        // DiskCacheStrategy.ALL still allows disk caching. The placeholder drawable shows both
        // while loading and when the load fails.
        requestManager.load(uri)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(baseImage);
    }

    /**
     * Exactly one of the two containers is visible after each call. Both must already be bound by
     * onActivityCreated.
     */
    public final void updateSearchVisibility() {
        if (tagSearchMode) {
            townhallSearchContainer.setVisibility(View.VISIBLE);
            tagSearchContainer.setVisibility(View.GONE);
        } else {
            townhallSearchContainer.setVisibility(View.GONE);
            tagSearchContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null strategy leaves the header and both lists unchanged. The header is formatted with
     * strategy.playerName and strategy.townHallLevel.
     */
    public void showAvailableTroops(Strategy strategy) {
        if (strategy != null) {
            troopsForText.setVisibility(View.VISIBLE);
            troopsForText.setText(getString(R.string.text_available_troops_for, strategy.playerName, strategy.townHallLevel));

            // Troop and spell units go to troopsAdapter, and hero and siege units to
            // heroesAdapter, matching the two recyclers bound in onActivityCreated.
            List<Troop> troops = strategy.getTroopAndSpellUnits();
            List<Troop> heroesAndSpells = strategy.getHeroAndSiegeUnits();
            Log.i(TAG, "troopsList: " + troops.size() + " heroesList: " + heroesAndSpells.size());

            // troops
            if (troopsAdapter != null) {
                // Each list is replaced, not merged, so a strategy with no units of a kind empties
                // that row. The clear and the add lock the adapter in separate blocks, and the
                // change is announced only after both.
                synchronized (troopsAdapter) {
                    troopsAdapter.troops.clear();
                }
                synchronized (troopsAdapter) {
                    troopsAdapter.troops.addAll(troops);
                }
                troopsAdapter.notifyDataSetChanged();
            }

            // heroes & spells
            if (heroesAdapter != null) {
                synchronized (heroesAdapter) {
                    heroesAdapter.troops.clear();
                }
                synchronized (heroesAdapter) {
                    heroesAdapter.troops.addAll(heroesAndSpells);
                }
                heroesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated : called");

        g_2.a_2 builder = new g_2.a_2(activity);
        builder.i(R.string.dialog_find_troops_title);
        builder.a(R.string.dialog_find_troops_content);
        builder.h(true, 0);
        builder.K = false;
        builder.L = false;
        loadingDialog = new g_2(builder);

        segmentContainer = (LinearLayout) rootView.findViewById(R.id.segment_container);
        searchContainer = (RelativeLayout) rootView.findViewById(R.id.rl_search_container);
        tagSearchContainer = (LinearLayout) rootView.findViewById(R.id.tag_search_container);
        townhallSearchContainer = (LinearLayout) rootView.findViewById(R.id.th_search_container);
        troopsForText = (TextView) rootView.findViewById(R.id.tv_troops_for);
        baseImage = (ImageView) rootView.findViewById(R.id.iv_base_image);

        // set image view ratio
        if (activity != null) {
            UCrop uCrop = activity.uCrop;
            int ratioX = (int) uCrop.getAspectRatioX();
            int ratioY = (int) uCrop.getAspectRatioY();
            setImageViewRatio(baseImage, ratioX, ratioY);
        }

        userTagEdit = (MaterialEditText) rootView.findViewById(R.id.et_user_tag);
        // Each listener is built with this fragment so it can read the tag field, townhallLevel
        // and tagSearchMode, and call the methods here.
        userTagEdit.setOnFocusChangeListener(new FindTroopsFocusListener(this));
        searchByTagButton = (MaterialButton) rootView.findViewById(R.id.btn_search_by_tag);
        searchByTagButton.setOnClickListener(new SearchByUserTagListener(this));
        searchByTownhallButton = (MaterialButton) rootView.findViewById(R.id.btn_search_by_townhall_level);
        searchByTownhallButton.setOnClickListener(new SearchByLevelListener(this));

        pickBaseLayout = (FrameLayout) rootView.findViewById(R.id.fl_pick_base);
        pickBaseLayout.setOnClickListener(new SelectImageListener(this));
        pickBaseIcon = (ImageView) rootView.findViewById(R.id.iv_pick_base);
        IconicsDrawable iconDrawable = new IconicsDrawable(activity);
        // The pick-base overlay shows the gmi_image icon in white.
        Helper.applyIcon(iconDrawable, MaterialDesignIconic.Icon.gmi_image, Color.WHITE, 20);
        pickBaseIcon.setImageDrawable(iconDrawable);

        nextButton = (Button) rootView.findViewById(R.id.btn_ac_find_troops_next);
        nextButton.setOnClickListener(new NextClickListener(this));
        cancelButton = (Button) rootView.findViewById(R.id.btn_ac_find_troops_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // setup segment tab layout
        optionsSegment = (SegmentTabLayout) rootView.findViewById(R.id.options_segment);
        // Tab labels come from R.array.option_segments, and tab changes go to
        // TroopsTabChangeListener.
        optionsSegment.setTabData(getResources().getStringArray(R.array.option_segments));
        optionsSegment.setOnTabSelectListener(new TroopsTabChangeListener(this));

        // setup dropdown menu
        townhallSpinner = (MaterialBetterSpinner) rootView.findViewById(R.id.spn_townhall_level);
        // Spinner entries come straight from R.array.townhall_levels, and picking one is handled
        // by THLevelItemClickListener.
        String[] spinnerValues = getResources().getStringArray(R.array.townhall_levels);

        ArrayAdapter<String> townhallSpinnerAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_dropdown_item_1line, spinnerValues);
        townhallSpinner.setAdapter(townhallSpinnerAdapter);
        townhallSpinner.setOnItemClickListener(new THLevelItemClickListener(this));

        // troops setup
        availableTroopsRecycler = (RecyclerView) rootView.findViewById(R.id.rv_ac_available_troops);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        availableTroopsRecycler.setLayoutManager(layoutManager);
        // Both adapters start on the empty troopsList and heroesList. showAvailableTroops later
        // refills them through each adapter's troops field.
        troopsAdapter = new PlayerTroopAdapter(activity, troopsList);
        availableTroopsRecycler.setAdapter(troopsAdapter);

        availableHeroesRecycler = (RecyclerView) rootView.findViewById(R.id.rv_ac_available_troops2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        availableHeroesRecycler.setLayoutManager(layoutManager2);
        heroesAdapter = new PlayerTroopAdapter(activity, heroesList);
        availableHeroesRecycler.setAdapter(heroesAdapter);

        // Runs last so the initial container visibility follows tagSearchMode once both containers
        // are bound.
        updateSearchVisibility();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate : called");
        activity = (ManageTroopsActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView : called");

        // the toolbar title depends on the screen this was opened from
        activity.screen = BaseActivity.ScreenType.valueOf(activity.getIntent().getStringExtra("EXTRA_SOURCE_SCREEN"));
        int ordinal = activity.screen.ordinal();
        // Ordinals 2, 5 and 6 get the available-troops title, and 7 gets the get-troops title. Any
        // other ordinal leaves the toolbar as it is. This is the same ordinal split that
        // ClanCastleFragment uses.
        if (ordinal != 2 && ordinal != 5 && ordinal != 6) {
            if (ordinal == 7) {
                activity.setupToolbar(activity.getString(R.string.toolbar_title_text_get_troops), true);
            }
        } else {
            activity.setupToolbar(activity.getString(R.string.toolbar_title_text_avaiable_troops), true);
        }

        // The inflated view is kept in rootView and returned again on later calls instead of being
        // inflated anew.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find_troops, container, false);
        }
        return rootView;
    }

}
