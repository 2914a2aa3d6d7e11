// Stand-in for MaterialDrawer's ActionBarDrawerToggle subclass (not the real library).
package d.q.d;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class f_2 extends ActionBarDrawerToggle {
    /**
     * The builder is ignored in this stub, unlike MaterialDrawer, whose toggle hands open, close
     * and slide events on to the builder's drawer listener.
     */
    public f_2(l_2 builder, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
               int openDescription, int closeDescription) {
        super(activity, drawerLayout, toolbar, openDescription, closeDescription);
    }
}
