// Stand-in for MaterialDrawer's AccountHeaderBuilder (not the real library). The app builds the
// header itself and works through these fields.
package d.q.d;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;

import d.q.d.w.d_2;

public class b_2 {
    /** Status-bar guideline of the header view. */
    public Guideline a;
    /** Header container. */
    public View b;
    /** Header background image. */
    public ImageView c;
    public Activity j;
    /** Compact header. */
    public boolean k;
    /** Leave space below the header. */
    public boolean o = true;
    /** Divider below the header. */
    public boolean p = true;
    /** The header is drawn under a translucent status bar. */
    public boolean q = true;
    /** Header background image. */
    public d_2 r_2;
    /** Scale type of the background image, or null for the view's own. */
    public ImageView.ScaleType s;
    /** The header view. */
    public View G;
    /** The drawer showing the header. */
    public c_2 J;
    /** Saved state. */
    public Bundle K;

    /**
     * Would switch to the account list. No accounts are ever added to this header, so the drawer
     * keeps its own items and nothing happens.
     */
    public void d(Activity activity) {
    }
}
