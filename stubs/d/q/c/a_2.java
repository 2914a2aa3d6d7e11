// Stand-in for Android-Iconics' IconicsDrawable under its obfuscated name (not the real library):
// a thin subclass of the real iconics-core IconicsDrawable whose short methods hand on to it.
package d.q.c;

import android.content.Context;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

public class a_2 extends IconicsDrawable {

    public a_2(Context context) {
        super(context);
    }

    public a_2(Context context, IIcon icon) {
        super(context, icon);
    }

    /** The icon to draw. */
    public a_2 g(IIcon icon) {
        icon(icon);
        return this;
    }

    /** Icon colour. */
    public a_2 c(int color) {
        color(color);
        return this;
    }

    /** Icon colour from a colour resource. */
    public a_2 d(int colorRes) {
        colorRes(colorRes);
        return this;
    }

    /** Size in dp. */
    public a_2 l(int sizeDp) {
        sizeDp(sizeDp);
        return this;
    }

    /** Action-bar icon size and padding. */
    public a_2 a() {
        actionBar();
        return this;
    }
}
