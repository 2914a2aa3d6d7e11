/*
 * After an animation ends, hides the animation screen's top toolbar and makes screenMinContainer
 * and controllerHiddenContainer visible; the start and repeat callbacks do nothing.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class StrategyAnimationEndListener implements Animation.AnimationListener {

    public final StrategyAnimationActivity activity;

    public StrategyAnimationEndListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing comes before the visibility change because a view with an animation attached
        // can keep drawing after being set invisible.
        activity.topToolbar.clearAnimation();
        activity.topToolbar.setVisibility(View.INVISIBLE);
        activity.screenMinContainer.setVisibility(View.VISIBLE);
        activity.controllerHiddenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
