// Stand-in for MaterialDrawer's R.id (not the real library): view ids declared in
// res/values/drawer_stub_res.xml under the library's names, so the app's own header layout can use
// them too.
package d.q.d;

import io.desarrollar.clashgear.R;

public final class r {
    public static int material_drawer_account_header = R.id.material_drawer_account_header;
    public static int material_drawer_account_header_background = R.id.material_drawer_account_header_background;
    public static int material_drawer_inner_shadow = R.id.material_drawer_inner_shadow;
    public static int material_drawer_recycler_view = R.id.material_drawer_recycler_view;
    public static int material_drawer_slider_layout = R.id.material_drawer_slider_layout;
    public static int material_drawer_statusbar_guideline = R.id.material_drawer_statusbar_guideline;
    public static int material_drawer_sticky_footer = R.id.material_drawer_sticky_footer;
    public static int material_drawer_sticky_header = R.id.material_drawer_sticky_header;
}
