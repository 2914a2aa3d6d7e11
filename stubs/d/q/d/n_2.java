// Stand-in for MaterialDrawer's R.attr (not the real library): theme attributes for the drawer
// colours, declared in res/values/drawer_stub_res.xml.
package d.q.d;

import io.desarrollar.clashgear.R;

public final class n_2 {
    public static int material_drawer_background = R.attr.drawer_stub_background;
    public static int material_drawer_divider = R.attr.drawer_stub_divider;
}
