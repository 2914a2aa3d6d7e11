/*
 * setViewPager moves its PageListener onto the new pager and rebuilds the tabs inside TabStrip,
 * one child per adapter page. PageListener copies the pager's page position and drag fraction into
 * the strip, redraws it, scrolls the row to follow, then forwards each callback to the optional
 * outside listener. The tab layout ids and distributeEvenly are read only while tabs are built, so
 * they must be set before setViewPager.
 */
package com.elririx.clashgear.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.HousingCalculator;

/**
 * A row of tabs for a ViewPager: one tab per page titled with the adapter's page title, a
 * coloured strip under the selected tab that follows the paging, and a tap on a tab selects its
 * page. Tabs are inflated from tabViewLayoutId (title in tabViewTextViewId) when set, otherwise
 * plain text views are used.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Gives the strip colour for a page. */
    public interface TabColorProvider {
        int getIndicatorColor(int position);
    }

    public int tabViewLayoutId;
    public int tabViewIconId;
    /**
     * Id, inside the inflated tab layout, of the TextView that gets the page title; when the
     * layout lacks it, the tab is still added but shows no title.
     */
    public int tabViewTextViewId;

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Outside listener that receives every pager callback after the strip has been updated.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final PageListener pageListener = new PageListener();
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width, so evenly distributed tabs fill the
        // whole row when they fit.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        // HorizontalScrollView takes a single child; every tab lives inside this strip.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** Colours of the selection strip, used in turn by page position. */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.colors = colors;
        // Redraws at once so the new colours show without waiting for the next page change.
        tabStrip.invalidate();
    }

    /** Gives every tab the same width across the whole row. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        // Read only in addTabs, so a change takes effect at the next setViewPager call.
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears the old tabs and detaches from the previous pager first, so a reused layout never
        // shows two pagers' tabs or gets callbacks from both.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            addTabs();
        }
    }

    private void addTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter no tabs are built; calling setViewPager again once an adapter is set
        // builds them.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = null;
            TextView title = null;
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                title = (TextView) tab.findViewById(tabViewTextViewId);
            }
            // Reached only when no tab layout id is set, since a successful inflate never returns
            // null.
            if (tab == null) {
                title = defaultTab();
                tab = title;
            }
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            if (distributeEvenly) {
                // Width 0 with weight 1 makes every tab take an equal share of the row width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                tab.setLayoutParams(params);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only moves the pager; the strip and scroll position update through
                    // PageListener's callbacks.
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // Starts the strip under the pager's current page with no offset, so it is right before
        // any scrolling happens.
        tabStrip.selectedPosition = viewPager.getCurrentItem();
        tabStrip.offset = 0f;
        tabStrip.invalidate();
    }

    private TextView defaultTab() {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = HousingCalculator.dpToPx(getContext(), 16);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Keeps the tab about 24dp in from the left edge; e.g. left 300px, width 200px, offset
            // 0.5 and 24dp = 72px gives 300 + 100 - 72 = 328, and early tabs clamp to 0.
            int target = tab.getLeft() + Math.round(offset * tab.getWidth()) - HousingCalculator.dpToPx(getContext(), 24);
            scrollTo(Math.max(0, target), 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page to the left of the drag and positionOffset its fraction, from 0
            // up to below 1, toward the next page.
            tabStrip.selectedPosition = position;
            tabStrip.offset = positionOffset;
            tabStrip.invalidate();
            scrollToTab(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.selectedPosition = position;
            tabStrip.offset = 0f;
            tabStrip.invalidate();
            // A settled page snaps the strip and the scroll with offset 0.
            scrollToTab(position, 0f);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** The row of tabs; draws the selection strip under the selected tab. */
    private static class TabStrip extends LinearLayout {
        /**
         * Default single strip colour; the colours are used in turn by page position.
         */
        int[] colors = {0xFF33B5E5};
        int selectedPosition;
        float offset;
        private final Paint paint = new Paint();
        private final int thickness;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the strip would never be drawn.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            thickness = HousingCalculator.dpToPx(context, 3);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            // Nothing is drawn while the position has no tab, such as before tabs are added, or
            // when no colours are set.
            if (selected == null || colors == null || colors.length == 0) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            if (offset > 0f && next != null) {
                // Slides the strip toward the next tab; e.g. selected 0–100, next 100–250, offset
                // 0.4 gives left 40 and right 160.
                left = offset * next.getLeft() + (1f - offset) * left;
                right = offset * next.getRight() + (1f - offset) * right;
            }
            // With three colours, position 4 uses colors[1].
            paint.setColor(colors[selectedPosition % colors.length]);
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
