// Stand-in for MaterialDrawer's DividerDrawerItem (not the real library): a thin line between
// drawer rows.
package d.q.d.y;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import io.desarrollar.clashgear.R;

public class g_2 implements d.q.d.y.k.a_2 {

    @Override
    public long getIdentifier() {
        return -1L;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public View m(Context context, ViewGroup parent) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.setPadding(0, h_2.dp(context, 8), 0, h_2.dp(context, 8));
        frame.addView(line(context, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)));
        return frame;
    }

    /** A line in the divider colour, laid out with the given params, which it makes 1dp (at least one pixel) high. */
    static View line(Context context, ViewGroup.LayoutParams params) {
        params.height = Math.max(1, h_2.dp(context, 1));
        View line = new View(context);
        line.setBackgroundColor(ContextCompat.getColor(context, R.color.drawer_stub_divider));
        line.setLayoutParams(params);
        return line;
    }
}
