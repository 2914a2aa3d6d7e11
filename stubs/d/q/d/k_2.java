// Stand-in for MaterialDrawer's item long-click handler (not the real library). The app sets no
// long-click listener on the drawer, so a long tap is left to the adapter's own handling.
package d.q.d;

import android.view.View;

public class k_2 {
    public k_2(l_2 builder) {
    }

    /** Whether the long tap was consumed. */
    public boolean a(View view, int position, d.q.d.y.k.a_2 item) {
        return false;
    }
}
