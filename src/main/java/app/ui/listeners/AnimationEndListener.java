/*
 * Hides the editor's top toolbar and reveals the minimized-screen container once an animation
 * ends; the start and repeat callbacks do nothing.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.elririx.clashgear.ui.activities.EditorActivity;

public class AnimationEndListener implements Animation.AnimationListener {
    public final EditorActivity activity;

    public AnimationEndListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing to do
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaches the finished animation from the toolbar before the toolbar is made invisible.
        activity.topToolbar.clearAnimation();
        activity.topToolbar.setVisibility(View.INVISIBLE);
        activity.minScreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing to do
    }
}
