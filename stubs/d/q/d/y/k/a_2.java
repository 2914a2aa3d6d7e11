// Stand-in for MaterialDrawer's IDrawerItem (not the real library): an entry of the drawer list or
// of its sticky footer.
package d.q.d.y.k;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface a_2 {
    /** -1 when the item has none. */
    long getIdentifier();

    /** Whether a tap on the item is reported. */
    boolean isEnabled();

    /** Whether a tap on the item makes it the selected one. */
    boolean isSelectable();

    /** Builds the item's view. */
    View m(Context context, ViewGroup parent);
}
