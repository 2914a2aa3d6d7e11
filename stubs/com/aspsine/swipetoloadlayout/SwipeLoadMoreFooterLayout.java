// Stand-in for SwipeToLoadLayout's load-more footer base class (not the real library): the
// layout calls these hooks on its swipe_load_more_footer child as the user pulls up and the
// load runs. The app's footer view extends it (under the name app.swipe.layout.LoadMoreFooterLayout).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLoadMoreFooterLayout extends FrameLayout {

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A pull begins. */
    public void onPrepare() {
    }

    /** The content moved; offset is negative while pulled up, finished once the pull is let go. */
    public void onMove(int offset, boolean finished, boolean automatic) {
    }

    /** The user let go far enough for a load. */
    public void onRelease() {
    }

    /** Loading has started. */
    public void onLoadMore() {
    }

    /** Loading has finished (setLoadingMore(false)). */
    public void onComplete() {
    }

    /** The footer is hidden again. */
    public void onReset() {
    }
}
