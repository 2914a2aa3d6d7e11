/*
 * Dismisses the keyboard and clears focus from the title and tag inputs when a touch lifts on the
 * watched view.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;

public class StrategyPostTouchListener implements View.OnTouchListener {

    private final StrategyPostActivity activity;

    public StrategyPostTouchListener(StrategyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.hideKeyboard(v);
            activity.titleInput.clearFocus();
            activity.tagInput.clearFocus();
        }
        // Returning true consumes every touch event, so the view's own touch handling does not
        // run.
        return true;
    }
}
