/*
 * Loads more requests when a() is called on the browse requests screen. With a connection it asks
 * the activity's strategyService for filtered requests using the fragment's search query and sort
 * mode. Without one it stops the request tab's refresh indicator and shows a toast. The load-more
 * event is logged in both cases, labelled with the fragment's filterMode.
 */
package app.ui.listeners2;

import android.util.Log;
import android.widget.Toast;

import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.fragments.BrowseRequestFragment;

import app.common.HousingCalculator;
import d.d.a.a_2;
import io.desarrollar.clashgear.R;

public class BrowseRequestLoadMoreListener implements a_2 {
    public final BrowseRequestFragment fragment;

    public BrowseRequestLoadMoreListener(BrowseRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        Log.i(BrowseRequestFragment.TAG, "onLoadMore");
        MainActivity activity = fragment.activity;
        String searchQuery = fragment.searchQuery;
        int sortMode = fragment.sortMode;
        if (HousingCalculator.isConnected(activity)) {
            activity.strategyService.requestFilteredRequests(searchQuery, sortMode);
        } else {
            // Stop the refresh indicator of the request list tab
            BrowseRequestFragment requestFragment = (BrowseRequestFragment) activity.fragments[1];
            if (requestFragment != null) {
                requestFragment.swipeLayout.setRefreshing(false);
            }
            Toast.makeText(activity, activity.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
        }
        fragment.activity.logEventWithLabel(
                "Load More",
                "Browse Request",
                "Swiped to load more",
                "",
                fragment.filterMode);
    }
}
