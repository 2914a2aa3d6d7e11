/*
 * Click handler that searches for a player profile by the tag typed into the fragment's text
 * field. After a network check it copies the field's text into fragment.baseUri and rejects an
 * empty value with a toast. Otherwise it shows the loading dialog, sends a POST with the tag as
 * JSON, and logs the search with the tag itself as the action parameter.
 */
package app.ui.listeners2;

import android.text.TextUtils;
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

public class SearchByUserTagListener implements View.OnClickListener {
    public final FindTroopsFragment fragment;

    public SearchByUserTagListener(FindTroopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean success = true;
        if (HousingCalculator.isNetworkAvailable(fragment.activity)) {
            // The text is stored on the fragment before validation, so baseUri is overwritten even
            // when the field is empty and the search is refused.
            fragment.baseUri = fragment.userTagEdit.getText().toString();
            if (TextUtils.isEmpty(fragment.baseUri)) {
                success = false;
                Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_user_tag_error),
                        Toast.LENGTH_SHORT).show();
                fragment.activity.logEventWithAction("Show Warning Toast", AnalyticsTracker.GetTroopsCategory, "Show Warning: Please enter a user tag");
            }

            if (success) {
                fragment.loadingDialog.show();
                // This uses the same query type as the level search, so both searches are marked
                // as a player profile query.
                NetworkClient.getInstance().execute2(fragment, NetworkClient.HttpMethod.POST, ApiUrls.getPlayerProfileUrl(),
                        PlayerJson.userTagToJson(fragment.baseUri), new HashMap<>(), ApiUrls.QueryType.QueryPlayerProfile, false);
                fragment.activity.logEventWithAction(AnalyticsTracker.ActionSearchByUserTag, AnalyticsTracker.GetTroopsCategory, fragment.baseUri);
            }
        } else {
            Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
        }
    }
}
