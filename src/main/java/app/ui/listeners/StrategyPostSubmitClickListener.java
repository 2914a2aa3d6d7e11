/*
 * On click, calls the static StrategyPostActivity.pasteFromClipboard with the post activity and
 * does nothing else.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;

public class StrategyPostSubmitClickListener implements View.OnClickListener {

    public final StrategyPostActivity activity;

    public StrategyPostSubmitClickListener(StrategyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StrategyPostActivity.pasteFromClipboard(activity);
    }
}
