// Stand-in for MaterialDrawer's R.color (not the real library): the drawer's fallback colours,
// from res/values/drawer_stub_res.xml.
package d.q.d;

import io.desarrollar.clashgear.R;

public final class o {
    public static int material_drawer_background = R.color.drawer_stub_background;
    public static int material_drawer_divider = R.color.drawer_stub_divider;
}
