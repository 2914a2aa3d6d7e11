// Stand-in for MaterialIntroView's Shape base class under its obfuscated name (not the real
// library): the cut-out drawn around the target of an intro overlay.
package c.a.a.f;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import c.a.a.g.a_2;

public abstract class e_2 {

    protected final a_2 target;
    protected final int padding;

    public e_2(a_2 target, b_2 focus, c_2 focusGravity, int padding) {
        this.target = target;
        this.padding = padding;
    }

    /** Centre of the highlight in the overlay's coordinates (CENTER gravity: the target's centre). */
    public Point getFocusPoint() {
        return target.getPoint();
    }

    public abstract void draw(Canvas canvas, Paint eraser);

    public abstract boolean isTouchOnFocus(float x, float y);

    /** Lowest y of the highlight, to place the description card below it. */
    public abstract int getBottom();

    /** Highest y of the highlight, to place the description card above it. */
    public abstract int getTop();
}
