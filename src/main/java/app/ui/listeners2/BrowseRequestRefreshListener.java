/*
 * Handles onRefresh on the browse requests screen by reapplying the activity's request filter with
 * the fragment's current search query and sort mode; no connectivity check is made here.
 */
package app.ui.listeners2;

import android.util.Log;

import com.elririx.clashgear.ui.fragments.BrowseRequestFragment;

import d.d.a.b_2;

public class BrowseRequestRefreshListener implements b_2 {
    public final BrowseRequestFragment fragment;

    public BrowseRequestRefreshListener(BrowseRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        Log.i(BrowseRequestFragment.TAG, "onRefresh");
        fragment.activity.applyRequestFilter(fragment.searchQuery, fragment.sortMode);
    }
}
