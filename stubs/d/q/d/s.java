// Stand-in for MaterialDrawer's R.layout (not the real library): the layouts in
// res/layout/drawer_stub_*.xml.
package d.q.d;

import io.desarrollar.clashgear.R;

public final class s {
    public static int material_drawer = R.layout.drawer_stub_drawer;
    public static int material_drawer_fits_not = R.layout.drawer_stub_drawer_fits_not;
    public static int material_drawer_header = R.layout.drawer_stub_header;
    public static int material_drawer_recycler_view = R.layout.drawer_stub_recycler_view;
    public static int material_drawer_slider = R.layout.drawer_stub_slider;
}
