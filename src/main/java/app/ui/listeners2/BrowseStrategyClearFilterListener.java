/*
 * Restores the strategy browse screen to its defaults when clicked. The four positions and the
 * filter mode go to 0, both text fields go to empty, the sort field goes to upload_time and the
 * result count goes to 0. The labels are then reset, the activity's strategy filter runs again
 * with the cleared values, and an analytics event is logged.
 */
package app.ui.listeners2;

import android.view.View;

import com.elririx.clashgear.ui.fragments.BrowseStrategyFragment;

import io.desarrollar.clashgear.R;

public class BrowseStrategyClearFilterListener implements View.OnClickListener {

	public final BrowseStrategyFragment fragment;

	public BrowseStrategyClearFilterListener(BrowseStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.categoryPosition = 0;
		fragment.levelPosition = 0;
		fragment.tagPosition = 0;
		fragment.sortPosition = 0;
		fragment.filterQuery = "";
		fragment.filterMode = 0;
		fragment.searchText = "";
		fragment.sortField = "upload_time";
		fragment.resultCount = 0;

		// Update UI
		fragment.currentSearchText.setText(fragment.getString(R.string.text_strategy_filter_all));
		fragment.currentSortText.setText(fragment.getString(R.string.text_strategy_filter_sort_by_date));

		fragment.activity.applyStrategyFilter(fragment.filterQuery, fragment.filterMode, fragment.searchText, fragment.sortField);

		// Log Custom Event on Firebase
		fragment.activity.logEventWithAction("Clear Filter", "Browse Strategy", "Clear Filter");
	}
}
