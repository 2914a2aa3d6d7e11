// Stand-in for MaterialDrawer's R.dimen (not the real library): sizes from
// res/values/drawer_stub_res.xml.
package d.q.d;

import io.desarrollar.clashgear.R;

public final class p {
    public static int material_drawer_account_header_height = R.dimen.drawer_stub_account_header_height;
    public static int material_drawer_account_header_height_compact = R.dimen.drawer_stub_account_header_height_compact;
    public static int material_drawer_margin = R.dimen.drawer_stub_margin;
    public static int material_drawer_padding = R.dimen.drawer_stub_padding;
    public static int material_drawer_sticky_footer_elevation = R.dimen.drawer_stub_sticky_footer_elevation;
    public static int material_drawer_vertical_padding = R.dimen.drawer_stub_vertical_padding;
}
