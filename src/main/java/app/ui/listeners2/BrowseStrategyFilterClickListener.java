/*
 * Opens the strategy filter dialog when clicked, passes it the fragment's four saved positions and
 * the four option lists, and logs an analytics event.
 */
package app.ui.listeners2;

import android.view.View;

import com.elririx.clashgear.ui.fragments.BrowseStrategyFragment;

import app.util.Dialogs;
import io.desarrollar.clashgear.R;

public class BrowseStrategyFilterClickListener implements View.OnClickListener {

	public final BrowseStrategyFragment fragment;

	public BrowseStrategyFilterClickListener(BrowseStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        // The category, town hall and sort lists come from resources. The custom tags come from
        // the activity's current user.
        String[] mainItems = fragment.getResources().getStringArray(R.array.filter_strategy_category_items);
        // The category, level and sort lists are fixed resource arrays, but customItems changes
        // with the current user's tags, so its length can differ between users and between clicks.
        String[] townHallItems = fragment.getResources().getStringArray(R.array.filter_enemy_th_level_items);
        String[] customItems = fragment.activity.currentUser.getTags();
        String[] sortItems = fragment.getResources().getStringArray(R.array.filter_strategy_sort_items);
		// The four positions are passed in the order category, level, tag and sort, the same order
		// as the four arrays that follow. The fragment itself is passed last.
		Dialogs.showStrategyFilterDialog(fragment.activity,
				fragment.categoryPosition,
				fragment.levelPosition,
				fragment.tagPosition,
				fragment.sortPosition,
				mainItems,
				townHallItems,
				customItems,
				sortItems,
				fragment);

		// Log Custom Event on Firebase
		fragment.activity.logEventWithAction("Open Filter", "Browse Strategy", "Open Strategy Filter");
	}
}
