/*
 * A FrameLayout that paints a shadow drawable over its children after their normal drawing. The
 * constructor reads the drawable and an enabled flag from styled attributes. onSizeChanged and
 * setShadowTopOffset keep the drawable's bounds spanning the full width, from shadowTopOffset down
 * to the bottom edge. draw applies shadowAlpha to a nine-patch shadow's paint before painting it.
 */
package com.elririx.clashgear.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import io.desarrollar.clashgear.R;

public class DrawShadowFrameLayout extends FrameLayout {
    static {
        // Property for animating the shadow alpha
        new Property(Float.class, "shadowAlpha") {
            @Override
            public Object get(Object object) {
                return Float.valueOf(((DrawShadowFrameLayout) object).shadowAlpha);
            }

            @Override
            public void set(Object object, Object object2) {
                // The setter stores the new alpha and posts a redraw for the next animation frame,
                // so draw picks up the value.
                DrawShadowFrameLayout drawShadowFrameLayout = (DrawShadowFrameLayout) object;
                drawShadowFrameLayout.shadowAlpha = ((Float) object2).floatValue();
                ViewCompat.postInvalidateOnAnimation(drawShadowFrameLayout);
            }
        };
    }
    public Drawable shadowDrawable;
    public boolean shadowEnabled;
    public float shadowAlpha;
    public NinePatchDrawable ninePatchShadow;
    public int shadowTopOffset;
    public int viewHeight;
    public int viewWidth;

    public DrawShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // A top of -4 starts the shadow 4 pixels above the view's top edge.
        shadowTopOffset = -4;
        shadowAlpha = 1.0f;
        // Index 0 holds the shadow drawable and index 1 the enabled flag, matching the styleable
        // order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawShadowFrameLayout, 0, 0);
        shadowDrawable = a.getDrawable(0);
        if (shadowDrawable != null) {
            // With this callback, state changes in the drawable invalidate this view.
            shadowDrawable.setCallback(this);
            if (shadowDrawable instanceof NinePatchDrawable) {
                ninePatchShadow = (NinePatchDrawable) shadowDrawable;
            }
        }
        // The shadow is enabled when the attribute is absent.
        shadowEnabled = a.getBoolean(1, true);
        // With no drawable or the shadow disabled, the view is marked as not drawing its own
        // content, so the framework may skip this class's draw pass.
        setWillNotDraw(!shadowEnabled || shadowDrawable == null);
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing super first puts the shadow on top of the children.
        super.draw(canvas);
        if (shadowDrawable != null && shadowEnabled) {
            if (ninePatchShadow != null) {
                // Only a nine-patch gets the alpha; an alpha of 0.5 gives 127, because the cast
                // truncates 127.5.
                ninePatchShadow.getPaint().setAlpha((int) (255.0f * shadowAlpha));
            }

            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        // The size is kept so setShadowTopOffset can rebuild the bounds later.
        viewWidth = xNew;
        viewHeight = yNew;
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(0, shadowTopOffset, xNew, yNew);
        }
    }

    public void setShadowTopOffset(int shadowTopOffset) {
        this.shadowTopOffset = shadowTopOffset;
        if (shadowDrawable != null) {
            // This uses the last stored size, which is 0 by 0 until the first onSizeChanged.
            shadowDrawable.setBounds(0, shadowTopOffset, viewWidth, viewHeight);
        }

        ViewCompat.postInvalidateOnAnimation(this);
    }
}
