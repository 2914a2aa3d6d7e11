/*
 * On click, logs a type selector event on the animation screen, then shows its instruction popup,
 * passing it the clicked view.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class TypeSelectorClickListener implements View.OnClickListener {

    public final StrategyAnimationActivity activity;

    public TypeSelectorClickListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("Click Type Selector", "View Animation");
        activity.instructionPopup.show(v);
    }
}
