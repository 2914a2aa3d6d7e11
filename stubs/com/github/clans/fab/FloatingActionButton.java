// Stand-in for Clans' FloatingActionButton (not the real library): a round image button that can
// be placed in layouts, alone or as a child of a FloatingActionMenu, which shows its label (from
// app:fab_label or android:contentDescription) next to it.
package com.github.clans.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import io.desarrollar.clashgear.R;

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
        int color = accentColor(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fab_stub_FloatingActionButton);
            label = a.getString(R.styleable.fab_stub_FloatingActionButton_fab_label);
            color = a.getColor(R.styleable.fab_stub_FloatingActionButton_fab_colorNormal, color);
            a.recycle();
        }
        if (label == null && getContentDescription() != null) {
            label = getContentDescription().toString();
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        setElevation(dp(context, 6));
    }

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFFFF4081;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp(getContext(), 56);
        setMeasuredDimension(size, size);
    }
}
