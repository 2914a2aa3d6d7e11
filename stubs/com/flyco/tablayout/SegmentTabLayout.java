// Stand-in for FlycoTabLayout's SegmentTabLayout (not the real library): a segmented control with
// one segment per title from setTabData. The current segment is filled with the highlight colour;
// a tap selects a segment and reports it to the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import d.i.a.f.b_2;

public class SegmentTabLayout extends LinearLayout {

    private int currentTab;
    private b_2 listener;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes reach only LinearLayout, while the library reads its tl_ attributes for colours
     * and sizes; this stub uses the theme's primary colour.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        GradientDrawable outline = new GradientDrawable();
        outline.setColor(Color.WHITE);
        outline.setStroke(dp(1), CommonTabLayout.highlightColor(context));
        outline.setCornerRadius(dp(4));
        setBackground(outline);
        setPadding(dp(1), dp(1), dp(1), dp(1));
    }

    private int dp(int value) {
        return (int) d.m.a.s.j(value, getContext());
    }

    /**
     * Empty titles leave no segments and null fails on titles.length, while the library throws
     * IllegalStateException for either.
     */
    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView segment = new TextView(getContext());
            segment.setText(titles[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(dp(8), dp(6), dp(8), dp(6));
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.a(position);
                        }
                    } else {
                        currentTab = position;
                        updateTabs();
                        if (listener != null) {
                            listener.b(position);
                        }
                    }
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(b_2 listener) {
        this.listener = listener;
    }

    private void updateTabs() {
        int highlight = CommonTabLayout.highlightColor(getContext());
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            segment.setBackgroundColor(selected ? highlight : Color.TRANSPARENT);
            segment.setTextColor(selected ? Color.WHITE : highlight);
            segment.setSelected(selected);
        }
    }
}
