// Stand-in for MaterialDrawer's drawer listener used when there is no toggle (not the real
// library). The real one hands drawer events on to the app's own drawer listener; the app sets
// none, so there is nothing to hand on.
package d.q.d;

import androidx.drawerlayout.widget.DrawerLayout;

public class g_2 extends DrawerLayout.SimpleDrawerListener {

    public g_2(l_2 builder) {
    }
}
