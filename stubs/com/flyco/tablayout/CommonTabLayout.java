// Stand-in for FlycoTabLayout's CommonTabLayout (not the real library): a row of tabs, each with an
// icon and a title, from setTabData. The current tab shows its selected icon and the highlight
// colour; a tap selects a tab and reports it to the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import d.i.a.f.a_2;
import d.i.a.f.b_2;

public class CommonTabLayout extends LinearLayout {

    private final ArrayList<a_2> tabs = new ArrayList<>();
    private int currentTab;
    private b_2 listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes reach only LinearLayout, while the library reads its tl_ attributes for
     * colours, sizes and indicator; this stub takes the theme's primary colour and draws no
     * indicator.
     */
    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    static int highlightColor(Context context) {
        return d.m.a.s.themeColor(context, androidx.appcompat.R.attr.colorPrimary, 0xFF3F51B5);
    }

    /**
     * An empty list leaves no tabs and a null one fails in addAll, while the library throws
     * IllegalStateException for either.
     */
    public void setTabData(ArrayList<a_2> tabData) {
        tabs.clear();
        tabs.addAll(tabData);
        removeAllViews();
        int pad = (int) d.m.a.s.j(4, getContext());
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    public void setOnTabSelectListener(b_2 listener) {
        this.listener = listener;
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.a(position);
            }
        } else {
            setCurrentTab(position);
            if (listener != null) {
                listener.b(position);
            }
        }
    }

    private void updateTabs() {
        int highlight = highlightColor(getContext());
        for (int i = 0; i < getChildCount() && i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == currentTab;
            a_2 entry = tabs.get(i);
            int iconRes = selected ? entry.getTabSelectedIcon() : entry.getTabUnselectedIcon();
            ImageView icon = (ImageView) tab.getChildAt(0);
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
            TextView title = (TextView) tab.getChildAt(1);
            title.setTextColor(selected ? highlight : 0x8A000000);
            tab.setSelected(selected);
        }
    }
}
