/*
 * A CoordinatorLayout behavior that hides a floating action button while nested content scrolls
 * one way and shows it again when the content scrolls the other way. onStartNestedScroll accepts
 * vertical scrolls, which is what makes the coordinator deliver their deltas to onNestedScroll.
 * While suppressHide is set, the button is never hidden but can still be shown.
 */
package com.elririx.clashgear.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    public boolean suppressHide = false;

    static {
        new FastOutSlowInInterpolator();
    }

    /**
     * This (Context, AttributeSet) constructor lets CoordinatorLayout create the behavior when a
     * layout names it.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet atts) {

    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        FloatingActionButton fab = child;
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive consumed dy hides the button, but only a visible one and never while
        // suppressHide is set.
        if (dyConsumed > 0 && !this.suppressHide && fab.getVisibility() == View.VISIBLE) {
            fab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton floatingActionButton) {
                    super.onHidden(floatingActionButton);
                    // INVISIBLE keeps the button's layout space, unlike GONE, and it still fails
                    // the visibility check below, so a reverse scroll shows the button again.
                    floatingActionButton.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
            fab.show();
        }
    }

    /**
     * Any axis other than vertical falls through to the base behavior's decision.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // 2 is the vertical scroll axis
        return nestedScrollAxes == 2 || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

}
