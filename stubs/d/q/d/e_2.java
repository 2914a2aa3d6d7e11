// Stand-in for MaterialDrawer's toolbar navigation click listener (not the real library): the
// toolbar's navigation button opens or closes the drawer.
package d.q.d;

import android.view.View;

public class e_2 implements View.OnClickListener {
    private final l_2 builder;

    public e_2(l_2 builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.o == null) {
            return;
        }
        if (builder.o.isDrawerOpen(builder.v)) {
            builder.o.closeDrawer(builder.v);
        } else {
            builder.o.openDrawer(builder.v);
        }
    }
}
