// Stand-in for MaterialIntroView's Target interface under its obfuscated name (not the real
// library): what an intro overlay highlights, in window coordinates.
package c.a.a.g;

import android.graphics.Point;
import android.graphics.Rect;

public interface a_2 {

    Point getPoint();

    Rect getRect();
}
