// Stand-in for MaterialDrawer's sticky-footer item click listener (not the real library): a tap on
// a footer item selects it, tells the drawer's listener (position -1) and closes the drawer unless
// the listener keeps it open.
package d.q.d;

import android.view.View;
import android.view.ViewGroup;

public class h_2 implements View.OnClickListener {
    private final l_2 builder;

    public h_2(l_2 builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        d.q.d.y.k.a_2 item = (d.q.d.y.k.a_2) v.getTag();
        if (item.isSelectable()) {
            builder.U.g.m();
            ViewGroup footer = (ViewGroup) v.getParent();
            for (int i = 0; i < footer.getChildCount(); i++) {
                footer.getChildAt(i).setSelected(footer.getChildAt(i) == v);
            }
        }
        new j_2(builder).a(v, -1, item);
    }
}
