// Stand-in for MaterialIntroView's Circle shape under its obfuscated name (not the real library).
package c.a.a.f;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;


public class a_2 extends e_2 {

    public a_2(c.a.a.g.a_2 target, b_2 focus, c_2 focusGravity, int padding) {
        super(target, focus, focusGravity, padding);
    }

    /** MINIMUM focus: half the target's shorter side, plus the padding. */
    private int getRadius() {
        Rect rect = target.getRect();
        return Math.min(rect.width(), rect.height()) / 2 + padding;
    }

    @Override
    public void draw(Canvas canvas, Paint eraser) {
        Point point = getFocusPoint();
        canvas.drawCircle(point.x, point.y, getRadius(), eraser);
    }

    @Override
    public boolean isTouchOnFocus(float x, float y) {
        Point point = getFocusPoint();
        return Math.hypot(x - point.x, y - point.y) <= getRadius();
    }

    @Override
    public int getBottom() {
        return getFocusPoint().y + getRadius();
    }

    @Override
    public int getTop() {
        return getFocusPoint().y - getRadius();
    }
}
