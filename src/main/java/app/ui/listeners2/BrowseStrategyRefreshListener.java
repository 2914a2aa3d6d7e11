/*
 * On refresh, runs the fragment's current strategy filter again with the same four filter fields
 * the load-more and clear-filter listeners use, so the list reloads without changing any filter
 * choice.
 */
package app.ui.listeners2;

import android.util.Log;

import com.elririx.clashgear.ui.fragments.BrowseStrategyFragment;

import d.d.a.b_2;

public class BrowseStrategyRefreshListener implements b_2 {
	public final BrowseStrategyFragment fragment;

	public BrowseStrategyRefreshListener(BrowseStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		Log.i(BrowseStrategyFragment.TAG, "onRefresh");
        fragment.activity.applyStrategyFilter(fragment.filterQuery, fragment.filterMode, fragment.searchText, fragment.sortField);
	}
}
