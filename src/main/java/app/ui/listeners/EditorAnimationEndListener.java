/*
 * Hides the editor's bottom toolbar when its animation finishes; the start and repeat callbacks do
 * nothing.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.elririx.clashgear.ui.activities.EditorActivity;

public class EditorAnimationEndListener implements Animation.AnimationListener {

    private final EditorActivity activity;

    public EditorAnimationEndListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is cleared first so it no longer applies to the toolbar, then INVISIBLE
        // hides it while keeping its layout space.
        activity.bottomToolbar.clearAnimation();
        activity.bottomToolbar.setVisibility(View.INVISIBLE);
    }
}
