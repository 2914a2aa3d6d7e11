/*
 * On click, replaces whatever the post screen's video link input holds with no text, leaving the
 * field blank.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;

public class ClearTextClickListener implements View.OnClickListener {

    public final StrategyPostActivity activity;

    public ClearTextClickListener(StrategyPostActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {

        activity.videoLinkInput.setText("");
    }
}
