/*
 * Restores the request browse screen to its default filter when clicked. It zeroes the fragment's
 * filter fields, resets the two summary labels, runs the activity's request filter again with the
 * cleared values and logs an analytics event.
 */
package app.ui.listeners2;

import android.view.View;

import com.elririx.clashgear.ui.fragments.BrowseRequestFragment;

import io.desarrollar.clashgear.R;

public class BrowseRequestClearFilterListener implements View.OnClickListener{

	public final BrowseRequestFragment fragment;

	public BrowseRequestClearFilterListener(BrowseRequestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// These fields are reset before applyRequestFilter runs, so the filter reads the cleared
		// query "" and sort mode 0 rather than the old choices.
		fragment.categoryPosition = 0;
		fragment.levelPosition = 0;
		fragment.searchQuery = "";
		fragment.sortMode = 0;
		fragment.filterMode = 0;

		// Update UI
		fragment.currentSearchText.setText(fragment.getString(R.string.text_request_filter_all));
		fragment.currentSortText.setText(fragment.getString(R.string.text_request_filter_sort_by_date));

		// Apply filter
		fragment.activity.applyRequestFilter(fragment.searchQuery, fragment.sortMode);

		// Log Custom Event on Firebase
		fragment.activity.logEventWithAction("Clear Filter", "Browse Request", "Clear Filter");
	}
}
