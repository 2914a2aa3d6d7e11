// Stand-in for MaterialIntroView's Rect shape under its obfuscated name (not the real library).
package c.a.a.f;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import c.a.a.g.a_2;

/**
 * Highlights the target's bounds widened by the padding, with padding-radius corners; touches and
 * top/bottom use those bounds.
 */
public class d_2 extends e_2 {

    public d_2(a_2 target, b_2 focus, c_2 focusGravity, int padding) {
        super(target, focus, focusGravity, padding);
    }

    private Rect getBounds() {
        Rect rect = new Rect(target.getRect());
        rect.inset(-padding, -padding);
        return rect;
    }

    @Override
    public void draw(Canvas canvas, Paint eraser) {
        canvas.drawRoundRect(new RectF(getBounds()), padding, padding, eraser);
    }

    @Override
    public boolean isTouchOnFocus(float x, float y) {
        return getBounds().contains((int) x, (int) y);
    }

    @Override
    public int getBottom() {
        return getBounds().bottom;
    }

    @Override
    public int getTop() {
        return getBounds().top;
    }
}
