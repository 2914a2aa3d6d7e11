// Stand-in for MaterialDrawer's Drawer (not the real library): the built navigation drawer.
package d.q.d;

import android.view.View;

public class c_2 {

    /** Told of a tap on a drawer item; returning true keeps the drawer open. */
    public interface a_2 {
        boolean a(View view, int position, d.q.d.y.k.a_2 item);
    }

    public final l_2 a;

    public c_2(l_2 builder) {
        a = builder;
    }

    /** Closes the drawer. */
    public void a() {
        if (a.o != null) {
            a.o.closeDrawer(a.v);
        }
    }

    public boolean b() {
        return a.o != null && a.o.isDrawerOpen(a.v);
    }
}
