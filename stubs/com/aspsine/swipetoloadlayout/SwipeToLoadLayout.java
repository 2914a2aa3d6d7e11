// Stand-in for SwipeToLoadLayout (not the real library): a layout around a scrolling list
// (child @id/swipe_target) with a refresh header above it (a plain progress spinner) and a
// load-more footer below it (child @id/swipe_load_more_footer, a SwipeLoadMoreFooterLayout).
// Pulling down at the top of the list refreshes, pulling up at its end loads more; the header or
// footer stays shown while the refreshing / loading-more state is on.
package com.aspsine.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import d.d.a.a_2;
import d.d.a.b_2;

import io.desarrollar.clashgear.R;

/**
 * Like the library, this layout keeps one status (idle, swiping to refresh, swiping to load more,
 * refreshing, loading more) and one vertical offset; touch moves past the touch slop choose a
 * direction, the drag moves the offset at half the finger's speed, and letting go past the header
 * or footer height starts a refresh or load, otherwise the offset animates back to 0 over 200 ms.
 * setRefreshing and setLoadingMore use the same start and scroll paths, and while refreshing or
 * loading the layout takes no touches.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 2;
    private static final int STATUS_REFRESHING = 3;
    private static final int STATUS_LOADING_MORE = 4;

    private static final float DRAG_RATE = 0.5f;
    private static final long SCROLL_DURATION = 200;
    private static final long COMPLETE_DELAY = 300;

    private View headerView;
    private View targetView;
    private SwipeLoadMoreFooterLayout footerView;

    private b_2 refreshListener;
    private a_2 loadMoreListener;
    private boolean refreshEnabled = true;
    /** 0: the list moves along with the header / footer; otherwise they slide over the list. */
    private int swipeStyle;

    private int status = STATUS_IDLE;
    private int offset;
    private float downY;
    private float lastY;
    private final int touchSlop;
    private ValueAnimator offsetAnimator;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.swipe_target) targetView = child;
            else if (child.getId() == R.id.swipe_load_more_footer) footerView = (SwipeLoadMoreFooterLayout) child;
        }
        // The header is a ProgressBar made here, which gets no pull callbacks; the library instead
        // takes the header from the child with id swipe_refresh_header and calls its refresh
        // trigger hooks as the pull moves, releases and completes.
        headerView = new ProgressBar(getContext());
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerView.bringToFront();
        footerView.bringToFront();
        showPulledChildren();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setSwipeStyle(int style) {
        swipeStyle = style;
        requestLayout();
    }

    public void setOnRefreshListener(b_2 listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(a_2 listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == STATUS_LOADING_MORE;
    }

    /** isRefreshing */
    public boolean g() {
        return isRefreshing();
    }

    /** isLoadingMore */
    public boolean f() {
        return isLoadingMore();
    }

    /** true shows the header and calls the refresh listener; false hides the header. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (status != STATUS_REFRESHING) startRefresh();
        } else if (status == STATUS_REFRESHING || status == STATUS_SWIPING_TO_REFRESH) {
            status = STATUS_IDLE;
            scrollTo(0);
        }
    }

    /** true shows the footer and calls the load-more listener; false completes it and hides it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (status != STATUS_LOADING_MORE) {
                footerView.onPrepare();
                startLoadMore();
            }
        } else if (status == STATUS_LOADING_MORE || status == STATUS_SWIPING_TO_LOAD_MORE) {
            status = STATUS_IDLE;
            footerView.onComplete();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (status == STATUS_IDLE) scrollTo(0);
                }
            }, COMPLETE_DELAY);
        }
    }

    private void startRefresh() {
        status = STATUS_REFRESHING;
        scrollTo(headerView.getMeasuredHeight());
        if (refreshListener != null) refreshListener.onRefresh();
    }

    private void startLoadMore() {
        status = STATUS_LOADING_MORE;
        scrollTo(-footerView.getMeasuredHeight());
        footerView.onLoadMore();
        if (loadMoreListener != null) loadMoreListener.a();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == targetView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                int childHeight = child.getLayoutParams().height;
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight >= 0
                        ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            // Every non-zero style is laid out the same way here, with the list left in place,
            // whereas the library lays out each of its named styles in its own way.
            int targetTop = top + (swipeStyle == 0 ? offset : 0);
            targetView.layout(left, targetTop, left + targetView.getMeasuredWidth(), targetTop + height);
        }
        headerView.layout(left, top + offset - headerView.getMeasuredHeight(),
                left + headerView.getMeasuredWidth(), top + offset);
        footerView.layout(left, top + height + offset,
                left + footerView.getMeasuredWidth(), top + height + offset + footerView.getMeasuredHeight());
    }

    /** Header and footer are only shown (and their spinners only run) while pulled into view. */
    private void showPulledChildren() {
        headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footerView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    private void setOffset(int newOffset, boolean finished) {
        offset = newOffset;
        showPulledChildren();
        layoutChildren();
        invalidate();
        if (offset <= 0) footerView.onMove(offset, finished, false);
    }

    private void scrollTo(int target) {
        if (offsetAnimator != null) offsetAnimator.cancel();
        offsetAnimator = ValueAnimator.ofInt(offset, target);
        offsetAnimator.setDuration(SCROLL_DURATION);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((int) animation.getAnimatedValue(), true);
                if (offset == 0 && status == STATUS_IDLE) footerView.onReset();
            }
        });
        offsetAnimator.start();
    }

    private boolean canStartSwipe(float dy) {
        if (targetView == null) return false;
        if (dy > touchSlop && refreshEnabled && refreshListener != null && !targetView.canScrollVertically(-1)) {
            status = STATUS_SWIPING_TO_REFRESH;
            return true;
        }
        if (dy < -touchSlop && loadMoreListener != null && !targetView.canScrollVertically(1)) {
            status = STATUS_SWIPING_TO_LOAD_MORE;
            footerView.onPrepare();
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (status == STATUS_REFRESHING || status == STATUS_LOADING_MORE) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                status = STATUS_IDLE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_IDLE && canStartSwipe(event.getY() - downY)) {
                    lastY = event.getY();
                    return true;
                }
                return status == STATUS_SWIPING_TO_REFRESH || status == STATUS_SWIPING_TO_LOAD_MORE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (status == STATUS_REFRESHING || status == STATUS_LOADING_MORE) return false;
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                status = STATUS_IDLE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_IDLE) {
                    if (!canStartSwipe(y - downY)) return true;
                    lastY = y;
                }
                int moved = offset + Math.round((y - lastY) * DRAG_RATE);
                lastY = y;
                if (status == STATUS_SWIPING_TO_REFRESH) {
                    setOffset(Math.max(0, Math.min(moved, 2 * headerView.getMeasuredHeight())), false);
                } else {
                    setOffset(Math.min(0, Math.max(moved, -2 * footerView.getMeasuredHeight())), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == STATUS_SWIPING_TO_REFRESH) {
                    if (offset >= headerView.getMeasuredHeight()) {
                        startRefresh();
                    } else {
                        status = STATUS_IDLE;
                        scrollTo(0);
                    }
                } else if (status == STATUS_SWIPING_TO_LOAD_MORE) {
                    if (-offset >= footerView.getMeasuredHeight()) {
                        footerView.onRelease();
                        startLoadMore();
                    } else {
                        status = STATUS_IDLE;
                        scrollTo(0);
                    }
                }
                return true;
        }
        return true;
    }
}
