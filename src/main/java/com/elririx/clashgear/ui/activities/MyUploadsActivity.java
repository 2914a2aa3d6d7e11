/*
 * Shows the user's own uploads in two tabs, strategies at position 0 and requests at position 1,
 * built from the StrategyIndex cache that belongs to the bound StrategyService. When the service
 * connects, onServiceReady either asks the service for each list or, if the cache already holds
 * entries, renders them at once; later service callbacks re-render through updateStrategyList and
 * updateRequestList. UploadsPagerAdapter tracks which tab fragments are alive, so the update
 * methods and applyLayoutView can reach them and do nothing for a tab that has no fragment. On
 * exit, hasChanges chooses the activity result, and onDestroy empties the shared cache.
 */
package com.elririx.clashgear.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.ui.fragments.UploadedRequestFragment;
import com.elririx.clashgear.ui.fragments.UploadedStrategyFragment;
import com.elririx.clashgear.views.SlidingTabLayout;

import app.ui.list.UploadedRequestAdapter;
import app.ui.list.UploadedStrategyAdapter;
import app.model.ItemStore;
import app.model.ListItem;
import app.model.RecentFirstComparatorTwo;
import app.model.RecentFirstComparator;
import app.model.StrategyIndex;
import app.ui.listeners.MyUploadsPageChangeListener;
import app.util.Dialogs;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.Collections;

public class MyUploadsActivity extends BindServiceActivity
        implements StrategyService.UserDataListener,
        StrategyService.ActionListener,
        StrategyService.StrategyListener,
        StrategyService.RequestListener {

    public static final String TAG = MyUploadsActivity.class.getSimpleName();

    public ViewPager viewPager;

    public SlidingTabLayout slidingTabLayout;

    /**
     * Besides feeding the ViewPager, this is how the activity finds live tab fragments, through
     * getFragmentAt.
     */
    public UploadsPagerAdapter pagerAdapter;

    // Set once the uploads changed; reported back as the activity result
    public boolean hasChanges = false;

    /* =====================================================================================
     * Activity Life-Cycle
     * ===================================================================================== */

    @Override
    public void onBackPressed() {
        // Only onStrategyDetailsLoaded and onActionSucceeded set hasChanges, and nothing resets
        // it, so one change anywhere in the session makes both exit paths report RESULT_OK.
        if (hasChanges)
            setResult(Activity.RESULT_OK, new Intent());
        else
            setResult(Activity.RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_uploads);
        setupToolbar(getString(R.string.toolbar_title_text_my_uploads), true);

        // Initialize the ViewPager and set an adapter
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new UploadsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        // The tab view layout, icon id and title view id are set on the tab strip before
        // setViewPager, which is called last after the listener and colors are in place too.
        slidingTabLayout.tabViewLayoutId = R.layout.tab_indicator;
        slidingTabLayout.tabViewIconId = 0;
        slidingTabLayout.tabViewTextViewId = R.id.tab_title;
        // The page change listener is attached to the tab strip, not to the ViewPager, and gets
        // this activity.
        slidingTabLayout.setOnPageChangeListener(new MyUploadsPageChangeListener(this));
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tab_selected_strip));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);

        // Counted on every onCreate, so a recreated activity counts again; screen tracking needs
        // firebaseAnalytics to be non-null.
        incrementAdShowCount();
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(this, TAG, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_strategy, menu);
        // Refresh from the shared strategy menu is always hidden on this screen.
        MenuItem menuRefresh = menu.findItem(R.id.menu_refresh);
        menuRefresh.setVisible(false);

        MenuItem listViewItem = menu.findItem(R.id.menu_list_view);
        MenuItem gridViewItem = menu.findItem(R.id.menu_grid_view);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the toggle to the other layout is shown: stored id 1, also the default when the key
        // is missing, hides the list item and shows the grid item; 2 does the reverse; any other
        // stored value leaves both as the menu resource sets them.
        int layoutId = prefs.getInt("upload_layout_view_id", 1);
        switch (layoutId) {
            case 1:
                listViewItem.setVisible(false);
                gridViewItem.setVisible(true);
                break;
            case 2:
                listViewItem.setVisible(true);
                gridViewItem.setVisible(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // strategyStore is the service's mContentManager, assigned in onServiceReady, so this
        // empties the shared cache. The next visit then finds it empty and requests both lists
        // again.
        if (strategyStore == null)
            return;
        strategyStore.strategies.clear();
        strategyStore.spellSlots = null;
        strategyStore.comments.clear();
        strategyStore.siegeSlots = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same upload_layout_view_id key is read in onCreateOptionsMenu, so writing it here
        // decides which toggle shows next.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        switch (item.getItemId()) {
            case android.R.id.home:
                if (hasChanges)
                    setResult(Activity.RESULT_OK, new Intent());
                else
                    setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
                return true;
            case R.id.menu_list_view:
                // commit() writes synchronously, so the new id is stored before
                // invalidateOptionsMenu rebuilds the menu and reads it back; picking list stores
                // 1, which then shows the grid toggle.
                prefs.edit().putInt("upload_layout_view_id", 1).commit();
                applyLayoutView(1);
                invalidateOptionsMenu();
                logEvent("Toggle View To List", "My Uploads");
                return true;
            case R.id.menu_grid_view:
                prefs.edit().putInt("upload_layout_view_id", 2).commit();
                applyLayoutView(2);
                invalidateOptionsMenu();
                logEvent("Toggle View To Grid", "My Uploads");
                return true;
            // Unknown items are reported as handled and never reach the base class.
            default:
                return true;
        }
    }

    /* =====================================================================================
     * Service Listener Callbacks
     * ===================================================================================== */

    @Override
    public void onServiceReady() {
        // Both fields must be set here before the update methods can render anything, and
        // strategyStore is the object onDestroy later clears.
        currentUser = strategyService.mUser;
        strategyStore = strategyService.mContentManager;
        // An empty map counts as not loaded, so a user with no uploads triggers a fresh request on
        // every service connection; a filled map renders from cache without a network call.
        if (strategyStore.strategies.size() == 0)
            strategyService.requestUploadedStrategies();
        else
            updateStrategyList();
        if (strategyStore.comments.size() == 0)
            strategyService.requestUploadedRequests();
        else
            updateRequestList();
    }

    @Override
    public void onStrategyDetailsLoaded() {
        // A detail load here counts as a change, so the caller gets RESULT_OK on exit.
        hasChanges = true;
        updateStrategyList();
    }

    @Override
    public void onActionSucceeded() {
        // Both lists are rebuilt after any successful action, since this callback does not say
        // which one was affected.
        hasChanges = true;
        updateStrategyList();
        updateRequestList();
    }

    @Override
    public void onStrategiesLoaded() {
        // The load dialog is dismissed on success and on failure of either list; a failure leaves
        // the shown list as it was.
        Dialogs.dismissSafely(loadStrategyDialog);
        updateStrategyList();
    }

    @Override
    public void onStrategiesFailed() {
        Dialogs.dismissSafely(loadStrategyDialog);
    }

    @Override
    public void onRequestsLoaded() {
        Dialogs.dismissSafely(loadStrategyDialog);
        updateRequestList();
    }

    @Override
    public void onRequestsFailed() {
        Dialogs.dismissSafely(loadStrategyDialog);
    }

    /**
     * These callbacks are required by the listener interfaces but need no reaction on this screen.
     */
    @Override
    public void onRequestSubmitted() {

    }

    @Override
    public void onActionFailed() {

    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void onUserDataUpdated() {

    }

    /* =====================================================================================
     * List Updates
     * ===================================================================================== */

    public final void updateRequestList() {
        // Does nothing if the request fragment is not instantiated or strategyStore is still null;
        // in that case the list is only filled by a later callback or by onServiceReady.
        UploadedRequestFragment fragment = (UploadedRequestFragment) pagerAdapter.getFragmentAt(1);
        if (fragment != null) {
            StrategyIndex store = strategyStore;
            if (store != null) {
                ArrayList<ListItem> list;
                // The filtered copy is built and sorted while holding the store's lock, so code
                // that also locks the store cannot change the map mid-iteration; all UI work below
                // uses the copy.
                synchronized (store) {
                    list = new ArrayList<>();
                    // Only submitted and published requests are listed
                    for (ListItem listItem : store.comments.values()) {
                        if (listItem.status == ListItem.Status.USER_SUBMITTED
                                || listItem.status == ListItem.Status.PUBLISHED) {
                            list.add(listItem);
                        }
                    }
                    Collections.sort(list, new RecentFirstComparatorTwo(store));
                }
                Log.e(UploadedRequestFragment.TAG, "updateRequestsList: " + list.size());
                SwipeToLoadLayout swipeLayout = fragment.swipeLayout;
                // If the swipe layout passes the f() check, load-more is stopped and the new size
                // is compared with lastItemCount: 10 items before and 10 now shows the no-more
                // toast, while 10 then 12 just stores 12.
                if (swipeLayout != null && swipeLayout.f()) {
                    fragment.swipeLayout.setLoadingMore(false);
                    if (fragment.lastItemCount != list.size()) {
                        fragment.lastItemCount = list.size();
                    } else {
                        Toast.makeText(fragment.activity, fragment.getString(R.string.toast_no_more_strategy_text),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                if (fragment.loadingContainer != null) {
                    // An empty result turns the loading container into an empty-state message with
                    // the spinner hidden; any item hides the container.
                    if (list.isEmpty()) {
                        fragment.loadingContainer.setVisibility(View.VISIBLE);
                        fragment.loadingProgress.hide();
                        fragment.loadingText.setText(fragment.getString(R.string.text_request_not_found));
                    } else {
                        fragment.loadingContainer.setVisibility(View.GONE);
                    }
                }
                // The adapter's items are replaced, not merged: cleared under the adapter's lock,
                // then each item added under that lock, then one notifyDataSetChanged for the
                // whole list.
                UploadedRequestAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    synchronized (adapter) {
                        adapter.items.clear();
                    }
                    for (ListItem listItem : list) {
                        UploadedRequestAdapter current = fragment.adapter;
                        synchronized (current) {
                            current.items.add(listItem);
                        }
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public final void updateStrategyList() {
        // Same steps as updateRequestList, but for tab 0: it reads store.strategies, sorts with
        // RecentFirstComparator and shows the strategy not-found text.
        UploadedStrategyFragment fragment = (UploadedStrategyFragment) pagerAdapter.getFragmentAt(0);
        if (fragment != null) {
            StrategyIndex store = strategyStore;
            if (store != null) {
                // The current user is read before the lock and handed to the adapter below.
                ItemStore state = currentUser;
                ArrayList<ListItem> list;
                synchronized (store) {
                    list = new ArrayList<>();
                    // Only submitted and published strategies are listed
                    for (ListItem listItem : store.strategies.values()) {
                        if (listItem.status == ListItem.Status.USER_SUBMITTED
                                || listItem.status == ListItem.Status.PUBLISHED) {
                            list.add(listItem);
                        }
                    }
                    // Built and sorted inside the store's lock, like the request list, so the UI
                    // below works on a snapshot.
                    Collections.sort(list, new RecentFirstComparator(store));
                }
                Log.e(UploadedStrategyFragment.TAG, "strategyList: " + list.size());
                SwipeToLoadLayout swipeLayout = fragment.swipeLayout;
                // Same lastItemCount rule as for requests: an unchanged count after load-more
                // shows the no-more toast.
                if (swipeLayout != null && swipeLayout.f()) {
                    fragment.swipeLayout.setLoadingMore(false);
                    if (fragment.lastItemCount != list.size()) {
                        fragment.lastItemCount = list.size();
                    } else {
                        Toast.makeText(fragment.activity, fragment.getString(R.string.toast_no_more_strategy_text),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                if (fragment.loadingContainer != null) {
                    if (list.isEmpty()) {
                        fragment.loadingContainer.setVisibility(View.VISIBLE);
                        fragment.loadingProgress.hide();
                        fragment.loadingText.setText(fragment.getString(R.string.text_strategy_not_found));
                    } else {
                        fragment.loadingContainer.setVisibility(View.GONE);
                    }
                }
                UploadedStrategyAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    // The adapter gets the user before its items are refilled, so the refreshed
                    // rows are drawn with that value.
                    adapter.currentUser = state;
                    synchronized (adapter) {
                        adapter.items.clear();
                    }
                    for (ListItem listItem : list) {
                        UploadedStrategyAdapter current = fragment.adapter;
                        synchronized (current) {
                            current.items.add(listItem);
                        }
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Supplies exactly two tab fragments and keeps a map from position to the fragment
     * instantiated there, which the activity uses to push data and layout changes into each tab.
     */
    public class UploadsPagerAdapter extends FragmentPagerAdapter implements SlidingTabLayout.TabColorProvider {

        /**
         * Filled in instantiateItem and emptied in destroyItem, so getFragmentAt returns null for
         * any tab whose fragment is not currently instantiated.
         */
        public SparseArray<Fragment> fragments = new SparseArray<>();

        public String[] tabTitles;

        public UploadsPagerAdapter(FragmentManager fm) {
            super(fm);
            // The tab_item_title array needs at least two entries, since getPageTitle indexes it
            // with positions 0 and 1.
            tabTitles = getResources().getStringArray(R.array.tab_item_title);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 gives null; getCount keeps the ViewPager from asking
            // for those.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new UploadedStrategyFragment();
                    break;
                case 1:
                    fragment = new UploadedRequestFragment();
                    break;
            }
            return fragment;
        }

        public Fragment getFragmentAt(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may hand back a fragment the FragmentManager already holds, as
            // after recreation, instead of calling getItem, so the map is filled here rather than
            // in getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            Log.d(TAG, "instantiateItem fragment # "
                    + fragment.getClass().getSimpleName()
                    + " position : "
                    + position);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the base class detaches the fragment, so update methods stop reaching
            // it.
            fragments.remove(position);
            Log.d(TAG, "destroyItem fragment #  position : " + position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getIndicatorColor(int position) {
            // Returns 0 for every position.
            return 0;
        }

    }

    public final void applyLayoutView(int id) {
        // Layout id 1 is list and 2 is grid, as the menu handlers store them; tab fragments that
        // are not instantiated are skipped.
        UploadedStrategyFragment sFragment = (UploadedStrategyFragment) pagerAdapter.getFragmentAt(0);
        UploadedRequestFragment rFragment = (UploadedRequestFragment) pagerAdapter.getFragmentAt(1);
        if (sFragment != null)
            sFragment.applyLayout(id);
        if (rFragment != null)
            rFragment.applyLayout(id);
    }

    /**
     * Required by the listener interfaces; nothing to do for these events here.
     */
    @Override
    public void onRequestRemoved() {

    }

    @Override
    public void onStrategyMissing() {

    }
}
