/*
 * Restores the strategy animation screen from its maximized state. Both toolbars become visible
 * and play their in animations, while the minimized-screen and hidden-controller containers are
 * hidden.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class MinimizeScreenListener implements View.OnClickListener {
    public final StrategyAnimationActivity activity;

    public MinimizeScreenListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("Minimize Screen", "View Animation");
        // Any animation still attached from the out transition is cleared before the toolbar is
        // shown, so the in animation starts fresh.
        activity.topToolbar.clearAnimation();
        activity.topToolbar.setVisibility(View.VISIBLE);
        activity.bottomToolbar.clearAnimation();
        activity.bottomToolbar.setVisibility(View.VISIBLE);
        activity.screenMinContainer.setVisibility(View.INVISIBLE);
        activity.controllerHiddenContainer.setVisibility(View.INVISIBLE);

        activity.topToolbar.startAnimation(activity.topBarIn);
        activity.bottomToolbar.startAnimation(activity.bottomBarIn);
    }
}
