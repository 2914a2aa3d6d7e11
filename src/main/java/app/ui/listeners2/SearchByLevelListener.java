/*
 * Click handler that searches for a player profile by town hall level. It first requires network
 * access, then requires a level chosen on the fragment. Only when both hold does it show the
 * fragment's loading dialog, send a POST with the level as JSON, and log the search with the level
 * as the event value. Each failed check ends in a toast instead.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import com.elririx.clashgear.ui.fragments.FindTroopsFragment;

import app.network.NetworkClient;
import app.util.AnalyticsTracker;
import app.util.ApiUrls;
import app.util.PlayerJson;
import app.common.HousingCalculator;

import io.desarrollar.clashgear.R;

import java.util.HashMap;

public class SearchByLevelListener implements View.OnClickListener {
    public final FindTroopsFragment fragment;

    public SearchByLevelListener(FindTroopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean success = true;
        if (HousingCalculator.isNetworkAvailable(fragment.activity)) {
            // A selection from the level list always stores position plus one, so at least 1. A
            // value of zero or below therefore means no level was chosen.
            if (fragment.townhallLevel <= 0) {
                success = false;
                Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_townhall_level_error),
                        Toast.LENGTH_SHORT).show();
                fragment.activity.logEventWithAction("Show Warning Toast", AnalyticsTracker.GetTroopsCategory, "Show Warning: Please select your Townhall level");
            }

            if (success) {
                // The dialog is shown before the request is sent. The fragment itself is handed to
                // the client along with an empty header map and the profile query type.
                fragment.loadingDialog.show();
                NetworkClient.getInstance().execute2(fragment, NetworkClient.HttpMethod.POST, ApiUrls.getTownHallProfileUrl(),
                        PlayerJson.thLevelToJson(fragment.townhallLevel), new HashMap<>(), ApiUrls.QueryType.QueryPlayerProfile,
                        false);
                fragment.activity.logEventWithValue(AnalyticsTracker.ActionSearchByTH, AnalyticsTracker.GetTroopsCategory,fragment.townhallLevel);
            }
        } else {
            Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
        }
    }
}
