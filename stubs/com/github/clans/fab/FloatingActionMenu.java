// Stand-in for Clans' FloatingActionMenu (not the real library): a menu button at the bottom end
// that opens and closes the FloatingActionButtons given to it as children in the layout, each shown
// with its label. The public field opened tells whether the menu is open.
package com.github.clans.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionMenu extends LinearLayout {

    public boolean opened;

    private final FloatingActionButton menuButton;
    private final List<View> rows = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    private boolean closedOnTouchOutside;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.END);
        menuButton = new FloatingActionButton(context);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each child button from the layout goes into a row with its label; the menu button is last.
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        removeAllViews();
        int margin = FloatingActionButton.dp(getContext(), 8);
        for (View child : children) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            if (child instanceof FloatingActionButton && !TextUtils.isEmpty(((FloatingActionButton) child).label)) {
                TextView label = new TextView(getContext());
                label.setText(((FloatingActionButton) child).label);
                label.setTextColor(Color.WHITE);
                GradientDrawable background = new GradientDrawable();
                background.setColor(0xCC333333);
                background.setCornerRadius(margin / 2f);
                label.setBackground(background);
                label.setPadding(margin, margin / 2, margin, margin / 2);
                LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                labelParams.setMarginEnd(margin);
                row.addView(label, labelParams);
                labels.add(label);
            }
            row.addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            row.setVisibility(GONE);
            LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rowParams.bottomMargin = margin;
            addView(row, rowParams);
            rows.add(row);
        }
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Icon of the menu button. */
    public void setImageDrawable(Drawable drawable) {
        menuButton.setImageDrawable(drawable);
    }

    public void setClosedOnTouchOutside(boolean close) {
        closedOnTouchOutside = close;
    }

    /** Replaces the menu button's default action, which is toggle(true). */
    public void setOnMenuButtonClickListener(OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    public void setLabelTypeface(Typeface typeface) {
        for (TextView label : labels) {
            label.setTypeface(typeface);
        }
    }

    public void toggle(boolean animate) {
        opened = !opened;
        for (View row : rows) {
            row.setVisibility(opened ? VISIBLE : GONE);
        }
        menuButton.setRotation(opened ? 45f : 0f);
    }

    /** A touch on the menu's own empty area closes an open menu when that was asked for. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (opened && closedOnTouchOutside) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                toggle(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
