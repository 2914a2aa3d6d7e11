/*
 * Handles a(): when online, it asks the activity's strategy service for strategies using the
 * fragment's current filter query, mode, search text and sort field. When offline, it stops the
 * load-more indicator and shows a toast. The analytics event is logged in both cases and carries
 * the current result count.
 */
package app.ui.listeners2;

import android.util.Log;
import android.widget.Toast;

import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.fragments.BrowseStrategyFragment;

import app.common.HousingCalculator;
import d.d.a.a_2;
import io.desarrollar.clashgear.R;

public class BrowseStrategyLoadMoreListener implements a_2 {
	public final BrowseStrategyFragment fragment;

	public BrowseStrategyLoadMoreListener(BrowseStrategyFragment fragment) {
		this.fragment = fragment;
	}

	// Loads more strategies
	@Override
	public void a() {
		Log.i(BrowseStrategyFragment.TAG, "onLoadMore");
		MainActivity activity = fragment.activity;
		if (HousingCalculator.isOnline(activity)) {
			activity.strategyService.requestFilteredStrategies(fragment.filterQuery, fragment.filterMode, fragment.searchText, fragment.sortField);
		} else {
			// Stop the loading indicator of the browse screen
			BrowseStrategyFragment browseFragment = (BrowseStrategyFragment) activity.fragments[0];
			if (browseFragment != null) {
				browseFragment.swipeLayout.setLoadingMore(false);
			}
			Toast.makeText(activity, activity.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
		}

		// Log Custom Event on Firebase
		fragment.activity.logEventWithLabel("Load More", "Browse Strategy", "Swiped to load more", "", fragment.resultCount);
	}
}
