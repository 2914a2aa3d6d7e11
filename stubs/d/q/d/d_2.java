// Stand-in for MaterialDrawer's listener that remembers that the user opened the drawer by
// dragging (not the real library).
package d.q.d;

import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

public class d_2 extends DrawerLayout.SimpleDrawerListener {
    private final l_2 builder;
    private final SharedPreferences preferences;
    private boolean dragging;

    public d_2(l_2 builder, SharedPreferences preferences) {
        this.builder = builder;
        this.preferences = preferences;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (newState == DrawerLayout.STATE_DRAGGING) {
            dragging = true;
        } else if (newState == DrawerLayout.STATE_IDLE) {
            dragging = false;
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        if (dragging) {
            preferences.edit().putBoolean("navigation_drawer_dragged_open", true).apply();
            builder.o.removeDrawerListener(this);
        }
    }
}
