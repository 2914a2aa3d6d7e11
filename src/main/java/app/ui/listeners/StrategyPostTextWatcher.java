/*
 * Watches a text field on the post screen, showing tagsLabel while the field has text and hiding
 * it once it is empty; only afterTextChanged acts.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;

public class StrategyPostTextWatcher implements TextWatcher {

    public final StrategyPostActivity activity;

    public StrategyPostTextWatcher(StrategyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d(StrategyPostActivity.TAG, "afterTextChanged: " + s.toString());
        // A field holding only spaces is not empty here, so it keeps the label visible.
        if (!TextUtils.isEmpty(s.toString())) {
            activity.tagsLabel.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the label's space in the layout, so the views around it do not shift
            // as it toggles.
            activity.tagsLabel.setVisibility(View.INVISIBLE);
        }
    }

}
