/*
 * Hides the animation screen's bottom toolbar once an animation on it ends; the start and repeat
 * callbacks do nothing.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class AnimationEndHideListener implements Animation.AnimationListener {

    public final StrategyAnimationActivity activity;

    public AnimationEndHideListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is cleared before hiding, since a view that still has an animation
        // attached can keep being drawn after its visibility changes.
        activity.bottomToolbar.clearAnimation();
        activity.bottomToolbar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
