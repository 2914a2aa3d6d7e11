// Stand-in for MaterialDrawer's R.drawable (not the real library): the toggle icon and edge
// shadows in res/drawable/drawer_stub_*.xml.
package d.q.d;

import io.desarrollar.clashgear.R;

public final class q {
    public static int ic_menu_toggle = R.drawable.drawer_stub_ic_menu_toggle;
    public static int material_drawer_shadow_bottom = R.drawable.drawer_stub_shadow_bottom;
    public static int material_drawer_shadow_left = R.drawable.drawer_stub_shadow_left;
    public static int material_drawer_shadow_right = R.drawable.drawer_stub_shadow_right;
    public static int material_drawer_shadow_top = R.drawable.drawer_stub_shadow_top;
}
