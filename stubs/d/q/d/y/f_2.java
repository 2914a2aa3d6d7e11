// Stand-in for MaterialDrawer's ContainerDrawerItem (not the real library): puts a given view
// (such as the account header) into the drawer list, with an optional divider on its inner side.
package d.q.d.y;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class f_2 extends g_2 {

    /** Where the view sits in the list, which decides the divider's side. */
    public enum b_2 {
        TOP,
        BOTTOM,
        NONE
    }

    /** Height in pixels, or null to wrap the view. */
    public Integer j;
    public View k;
    public b_2 l = b_2.TOP;
    /** Divider. */
    public boolean m = true;

    @Override
    public View m(Context context, ViewGroup parent) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (k != null) {
            if (k.getParent() != null) {
                ((ViewGroup) k.getParent()).removeView(k);
            }
            container.addView(k, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    j != null ? j : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (m) {
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            View divider = line(context, dividerParams);
            int gap = h_2.dp(context, 8);
            if (l == b_2.BOTTOM) {
                dividerParams.bottomMargin = gap;
                container.addView(divider, 0);
            } else {
                dividerParams.topMargin = gap;
                container.addView(divider);
            }
        }
        return container;
    }
}
