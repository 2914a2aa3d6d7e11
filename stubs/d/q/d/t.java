// Stand-in for MaterialDrawer's R.string (not the real library): the drawer toggle's accessibility
// texts from res/values/drawer_stub_res.xml.
package d.q.d;

import io.desarrollar.clashgear.R;

public final class t {
    public static int material_drawer_open = R.string.drawer_stub_open;
    public static int material_drawer_close = R.string.drawer_stub_close;
}
