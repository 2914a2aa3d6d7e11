// Stand-in for MaterialIntroView's ViewTarget under its obfuscated name (not the real library):
// a view as the target of an intro overlay.
package c.a.a.g;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class b_2 implements a_2 {

    private final View view;

    public b_2(View view) {
        this.view = view;
    }

    @Override
    public Point getPoint() {
        Rect rect = getRect();
        return new Point(rect.centerX(), rect.centerY());
    }

    @Override
    public Rect getRect() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
