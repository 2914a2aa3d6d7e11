// Stand-in for Materialize's ScrimInsetsRelativeLayout (not the real library): a RelativeLayout
// that, with fitsSystemWindows, takes the status-bar inset itself instead of padding its children,
// and draws a dark scrim over it so the content below the status bar stays readable.
package com.mikepenz.materialize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class ScrimInsetsRelativeLayout extends RelativeLayout {

    private final Paint scrim = new Paint();
    private int topInset;

    public ScrimInsetsRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimInsetsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrim.setColor(0x33000000);
        setWillNotDraw(false);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        topInset = insets.getSystemWindowInsetTop();
        invalidate();
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (topInset > 0) {
            canvas.drawRect(0, 0, getWidth(), topInset, scrim);
        }
    }
}
