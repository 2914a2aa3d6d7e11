/*
 * Shows the user's favourite strategies as a list or a two-column grid, filling it in chunks from
 * the favourite ids held by the bound service's user. Once the service is ready, loadChunk copies
 * ids into favouriteLinks, asks the service to fetch any id missing from appConfig.layouts, and
 * rebuilds the adapter through updateStrategiesList. Later document and user-data callbacks
 * rebuild it again from the same favouriteLinks. The list/grid choice is stored under
 * favorite_layout_view_id and drives both updateView and the menu's toggle item. Back and home set
 * RESULT_OK only when a user-data update arrived while the screen was open.
 */
package com.elririx.clashgear.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elririx.clashgear.services.StrategyService;

import app.ui.list.SpacingDecoration;
import app.ui.list.StrategyListAdapter;
import app.model.ListItem;
import app.ui.listeners.FavouritesRefreshListener;
import app.ui.listeners.FavouritesActionListener;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavouritesActivity extends BindServiceActivity
        implements StrategyService.ActionListener, StrategyService.UserDataListener, StrategyService.DocumentListener {

    public static final String TAG = FavouritesActivity.class.getSimpleName();

    public SwipeToLoadLayout swipeLayout;
    public StrategyListAdapter favouritesAdapter;
    public RecyclerView recyclerView;

    public LinearLayout loadingContainer;
    public ContentLoadingProgressBar loadingProgress;
    public TextView loadingText;

    /**
     * Set by onUserDataUpdated and never cleared here; it decides between RESULT_OK and
     * RESULT_CANCELED when the screen is left.
     */
    public boolean dataUpdated = false;
    /**
     * Ids gathered so far, appended in order by loadChunk with no de-duplication; every rebuild
     * looks up layouts for this whole list.
     */
    public List<String> favouriteLinks = new ArrayList<>();

    public int startIndex = 0;
    /**
     * Default only: onCreate replaces it with the parsed maximum_favorite_loads value before any
     * chunk is loaded.
     */
    public int chunkSize = 4;
    /**
     * 1 means list and 2 means grid; any other value matches no case in updateView or in the menu
     * switch.
     */
    public int layoutViewId;

    /**
     * Output of checkLink: the extracted video id, reset to an empty string at the start of every
     * call.
     */
    public String linkId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        setupToolbar(getString(R.string.toolbar_title_text_favourites), true);

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference falls back to 1, the list layout.
        layoutViewId = p.getInt("favorite_layout_view_id", 1);

        // The config value must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException before any view is set up.
        String maxFavoriteLoads = d.k.c.x.f_2.d().f("maximum_favorite_loads");
        chunkSize = Integer.parseInt(maxFavoriteLoads);

        loadingContainer = findViewById(R.id.ll_loading_container);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        loadingText = findViewById(R.id.tv_loading_text);

        swipeLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is off, so only the load-more gesture is active, handled by
        // FavouritesRefreshListener.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setSwipeStyle(0);
        swipeLayout.setOnLoadMoreListener(new FavouritesRefreshListener(this));
        recyclerView = findViewById(R.id.swipe_target);
        this.favouritesAdapter = new StrategyListAdapter(this, 1);
        this.favouritesAdapter.listener = new FavouritesActionListener(this);
        SpacingDecoration itemDecoration = new SpacingDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // Runs after the adapter and recycler exist, because updateView does nothing while either
        // is null.
        updateView(layoutViewId);
        incrementAdShowCount();

        String screenName = TAG;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(this, screenName, null/* class override */);
        }
    }

    @Override
    public void onServiceReady() {
        // loadChunk reads strategy and appConfig, so both are taken from the service before
        // the first chunk is requested.
        currentUser = strategyService.mUser;
        appConfig = strategyService.mContentManager;

        loadChunk(startIndex, chunkSize);
    }

    @Override
    public void onActionFailed() {
    }

    @Override
    public void onActionSucceeded() {
    }

    @Override
    public void onDocumentLoaded() {
        Log.d(TAG, "onFavoriteLoadSuccess: called");
        // Rebuilds from every id gathered so far, so the list picks up whatever appConfig now
        // holds for those ids.
        updateStrategiesList(appConfig.findLayoutsByIds(favouriteLinks));
    }

    @Override
    public void onProfileUpdated() {
        Log.d(TAG, "onUserProfileUpdate: called");
    }

    @Override
    public void onUserDataUpdated() {
        Log.d(TAG, "onUserDataUpdate: called");

        // The flag is set before the rebuild, so leaving by back or home afterwards returns
        // RESULT_OK.
        dataUpdated = true;
        updateStrategiesList(appConfig.findLayoutsByIds(favouriteLinks));
    }

    @Override
    public void onBackPressed() {
        if (dataUpdated) {
            setResult(RESULT_OK, new Intent());
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_activity_strategy, menu);

        MenuItem listViewMenu = menu.findItem(R.id.menu_list_view);
        MenuItem gridViewMenu = menu.findItem(R.id.menu_grid_view);
        MenuItem refreshMenu = menu.findItem(R.id.menu_refresh);
        // Refresh is hidden here; only the list and grid toggles are offered.
        refreshMenu.setVisible(false);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int x = prefs.getInt("favorite_layout_view_id", 1);

        // Only the mode not in use is offered: list mode (1) shows the grid item, and grid mode
        // (2) shows the list item. Any other value leaves both items as inflated.
        switch (x) {
            case 1:
                listViewMenu.setVisible(false);
                gridViewMenu.setVisible(true);
                break;

            case 2:
                listViewMenu.setVisible(true);
                gridViewMenu.setVisible(false);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        switch (item.getItemId()) {

            case android.R.id.home:
                if (dataUpdated) {
                    setResult(RESULT_OK, new Intent());
                } else {
                    setResult(RESULT_CANCELED, new Intent());
                }
                finish();
                break;

            case R.id.menu_list_view:
                // commit() writes synchronously, so the onCreateOptionsMenu call triggered by
                // invalidateOptionsMenu reads the new value and swaps the toggle item.
                sharedPrefs.edit().putInt("favorite_layout_view_id", 1).commit();
                updateView(1);
                invalidateOptionsMenu();
                logEventWithAction("Toggle View To List", "Favorites", "View in List mode");
                break;

            case R.id.menu_grid_view:
                sharedPrefs.edit().putInt("favorite_layout_view_id", 2).commit();
                updateView(2);
                invalidateOptionsMenu();
                logEventWithAction("Toggle View To Grid", "Favorites", "View in Grid mode");
                break;
        }
        return true;
    }

    /**
     * Walks the favourite ids from startIndex. Each id is added to favouriteLinks and its layout
     * is requested from the service if missing. The list is rebuilt when the chunk's last index is
     * reached. It reads currentUser, appConfig and strategyService, so it must run after
     * onServiceReady has set them.
     */
    public final void loadChunk(int startIndex, int chunkSize) {
        Log.d(TAG, "load: startIndex: " + startIndex + " chunkSize: " + chunkSize);

        Log.d(TAG, "load: getFavouriteList S: " + currentUser.favoriteStrategies.size() + " getFavouriteList: " + currentUser.favoriteStrategies);

        List<String> list = currentUser.favoriteStrategies;
        if (!list.isEmpty()) {
            Log.i(TAG, "load: OPTION: 1");

            // A start at or past the end means no ids remain, so only the load-more spinner is
            // stopped.
            if (startIndex < list.size()) {
                Log.i(TAG, "load: OPTION: 2");

                // Indexes are absolute positions in the favourite list
                for (int i = startIndex; i < list.size(); i++) {
                    // When the chunk fits in the list, indices below chunkSize are taken and the
                    // rebuild happens at chunkSize - 1. Example: with 10 ids, chunkSize 4 and
                    // startIndex 0, ids 0 to 3 are added and the rebuild runs at i = 3.
                    if (chunkSize <= list.size()) {
                        Log.e(TAG, "load: OPTION: 7 index: " + i);
                        if (i < chunkSize) {
                            Log.d(TAG, "load: OPTION: 3 index: " + i);
                            String favouriteId = list.get(i);
                            this.favouriteLinks.add(favouriteId);

                            // An id without a cached layout is fetched, but the chunk-end rebuild
                            // does not wait for it; onDocumentLoaded rebuilds again when the
                            // service reports a document.
                            if (!appConfig.layouts.containsKey(favouriteId)) {
                                strategyService.refreshFavoriteStrategy(favouriteId);
                            }

                            if (i == chunkSize - 1) {
                                Log.w(TAG, "load: OPTION: 4 index: " + i);
                                updateStrategiesList(appConfig.findLayoutsByIds(favouriteLinks));
                                break;
                            }
                        }
                    } else {
                        // There are fewer ids than chunkSize, so every id from startIndex to the
                        // end is taken and the rebuild happens at the last index. Example: with 3
                        // ids and chunkSize 4, ids 0 to 2 are added and the rebuild runs at i = 2.
                        Log.e(TAG, "load: OPTION: 8 index: " + i);
                        if (i < list.size()) {
                            Log.d(TAG, "load: OPTION: 6 index: " + i);
                            String favouriteId = list.get(i);
                            this.favouriteLinks.add(favouriteId);

                            if (!appConfig.layouts.containsKey(favouriteId)) {
                                strategyService.refreshFavoriteStrategy(favouriteId);
                            }

                            if (i == list.size() - 1) {
                                Log.w(TAG, "load: OPTION: 9 index: " + i);
                                updateStrategiesList(appConfig.findLayoutsByIds(favouriteLinks));
                                break;
                            }
                        }
                    }
                }
            } else {
                Log.i(TAG, "load: OPTION: 5");
                if (swipeLayout != null) {
                    swipeLayout.setLoadingMore(false);
                }
            }
        } else {
            // With no favourites at all, load-more is stopped and the not-found message replaces
            // the progress bar.
            if (swipeLayout != null) {
                swipeLayout.setLoadingMore(false);
            }

            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.VISIBLE);
                loadingProgress.hide();
                loadingText.setText(getString(R.string.text_strategy_not_found));
            }
        }
    }

    /**
     * Replaces the adapter's items with newListItems and toggles the empty-state view. An empty
     * list shows the not-found text and hides the progress bar.
     */
    public final void updateStrategiesList(List<ListItem> newListItems) {
        Log.e(TAG, "updateStrategiesList strategyList: " + newListItems.size());

        if (swipeLayout != null && swipeLayout.f()) {
            swipeLayout.setLoadingMore(false);
        }

        if (loadingContainer != null) {
            if (!newListItems.isEmpty()) {
                loadingContainer.setVisibility(View.GONE);
            } else {
                loadingContainer.setVisibility(View.VISIBLE);
                loadingProgress.hide();
                loadingText.setText(getString(R.string.text_strategy_not_found));
            }
        }

        if (favouritesAdapter != null) {
            // The adapter is handed the current strategy store on every rebuild.
            favouritesAdapter.favouriteStore = currentUser;

            synchronized (favouritesAdapter) {
                favouritesAdapter.items.clear();
            }

            synchronized (favouritesAdapter) {
                favouritesAdapter.items.addAll(newListItems);
            }

            // The whole list was replaced, so every row is redrawn rather than notifying
            // individual positions.
            favouritesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the adapter's viewMode to match, installs a linear manager for 1 or a two-column grid
     * for 2, and reattaches the adapter; any other id changes nothing.
     */
    public void updateView(int layoutViewId) {
        switch (layoutViewId) {
            case 1:
                if (this.favouritesAdapter != null && recyclerView != null) {
                    this.favouritesAdapter.viewMode = 1;
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(this.favouritesAdapter);
                }
                break;
            case 2:
                if (this.favouritesAdapter != null && recyclerView != null) {
                    this.favouritesAdapter.viewMode = 2;
                    GridLayoutManager gm = new GridLayoutManager(this, 2);
                    gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            int count = 2;
                            int itemViewType = favouritesAdapter.getItemViewType(position);
                            // View types below 100 fill one of the two columns, while 100 and
                            // above span the full width. Example: type 3 gets span 1, and type 100
                            // gets span 2.
                            if (itemViewType < 100) {
                                count = 1;
                            }
                            return count;
                        }
                    });
                    recyclerView.setLayoutManager(gm);
                    recyclerView.setAdapter(this.favouritesAdapter);
                }
                break;
        }
    }

    // YouTube URL format
    //
    // https://www.youtube.com/watch?v=VIDEO_ID
    // https://youtu.be/VIDEO_ID
    public static boolean checkLink(FavouritesActivity activity, String link) {
        // Returns false only for an empty or null link, after showing a toast, or for a
        // youtube.com link with no '?'. Any other non-empty link returns true; linkId stays empty
        // when neither host matches.
        boolean checkStatus = true;
        activity.linkId = "";
        if (!TextUtils.isEmpty(link)) {
            if (link.contains("youtube.com")) {
                String[] splits = link.split("\\?");
                if (splits.length >= 2) {
                    String queryString = splits[1];
                    Log.i(TAG, "checkLink: queryString: " + queryString);
                    splits = queryString.split("&");
                    Map<String, String> queryMap = new HashMap<>();
                    for (String string : splits) {
                        String[] pair = string.split("=");
                        // A pair without '=' maps to an empty value, and a repeated key keeps its
                        // last value.
                        queryMap.put(pair[0], pair.length > 1 ? pair[1] : "");
                    }
                    // Example: the query 'v=abc&t=10' gives {v=abc, t=10}, so linkId is 'abc'; a
                    // query with no v key leaves linkId null.
                    activity.linkId = queryMap.get("v");
                    Log.d(TAG, "checkLink: linkId: " + activity.linkId);
                } else {
                    checkStatus = false;
                    Log.e(TAG, "checkLink: error: 1");
                }
            } else if (link.contains("youtu.be")) {
                activity.linkId = link.split("/")[link.split("/").length - 1].split("\\?")[0];
                Log.d(TAG, "checkLink: linkId: " + activity.linkId);
            }
        } else {
            checkStatus = false;
            Toast.makeText(activity, activity.getString(R.string.toast_video_not_available), Toast.LENGTH_SHORT).show();
        }
        return checkStatus;
    }

}
