// Stand-in for MaterialDrawer's item click handler (not the real library): tells the drawer's
// listener of a tapped item and closes the drawer unless the listener keeps it open. The adapter
// has already updated the selection.
package d.q.d;

import android.view.View;

public class j_2 {
    private final l_2 builder;

    public j_2(l_2 builder) {
        this.builder = builder;
    }

    public boolean a(View view, int position, d.q.d.y.k.a_2 item) {
        boolean keepOpen = builder.g0 != null && builder.g0.a(view, position, item);
        if (!keepOpen && builder.o != null) {
            builder.o.closeDrawer(builder.v);
        }
        return keepOpen;
    }
}
