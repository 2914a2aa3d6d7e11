/*
 * Opens the request filter dialog from the browse requests screen and then logs the event. The
 * dialog is filled with the category and enemy TH level item arrays from resources and with the
 * fragment's current selections.
 */
package app.ui.listeners2;

import android.view.View;

import com.elririx.clashgear.ui.fragments.BrowseRequestFragment;

import app.util.Dialogs;
import io.desarrollar.clashgear.R;

public class BrowseRequestFilterClickListener implements View.OnClickListener {
    public final BrowseRequestFragment fragment;

    public BrowseRequestFilterClickListener(BrowseRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String[] cateogryList = fragment.getResources().getStringArray(R.array.filter_strategy_category_items);
        String[] thLevelFilterList = fragment.getResources().getStringArray(R.array.filter_enemy_th_level_items);
        // The fragment itself is passed last, and its categoryPosition and levelPosition are
        // passed as the starting choices.
        Dialogs.showRequestFilterDialog(
                fragment.activity,
                fragment.categoryPosition,
                fragment.levelPosition,
                cateogryList,
                thLevelFilterList,
                fragment
        );
        fragment.activity.logEventWithAction("Open Filter", "Browse Request", "Open Request Filter");
    }
}
