// Stand-in for Clans' FloatingActionButton (not the real library): a round image button that can
// be placed in layouts, alone or as a child of a FloatingActionMenu, which shows its label (from
// android:contentDescription) next to it.
package com.github.clans.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    String label;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getContentDescription() != null) {
            label = getContentDescription().toString();
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(d.m.a.s.themeColor(context, androidx.appcompat.R.attr.colorAccent, 0xFFFF4081));
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        setElevation(dp(context, 6));
    }

    static int dp(Context context, int value) {
        return (int) d.m.a.s.j(value, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp(getContext(), 56);
        setMeasuredDimension(size, size);
    }
}
