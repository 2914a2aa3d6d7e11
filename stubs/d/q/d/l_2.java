// Stand-in for MaterialDrawer's DrawerBuilder (not the real library). The app runs the build
// itself and reads and writes these fields; the defaults are those the build expects when the app
// leaves a field alone. The item list is a RecyclerView with a FastAdapter (d.q.b.b_2) made of a
// header (V), main (W) and footer (X) section.
package d.q.d;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class l_2 {
    /** Already built. */
    public boolean a;
    /** Appended to another drawer. */
    public boolean c;
    public Activity d;
    public RecyclerView.LayoutManager e;
    /** Root view the drawer is built into. */
    public ViewGroup f;
    /** Translucent status bar. */
    public boolean h;
    /** Inner shadow. */
    public boolean i;
    public Toolbar j;
    /** Navigation-bar handling: translucent (k, l) and padding for it (m). */
    public boolean k;
    public boolean l;
    public boolean m;
    /** Fullscreen. */
    public boolean n;
    public DrawerLayout o;
    /** The drawer panel. */
    public ScrimInsetsRelativeLayout p;
    /** Panel background: colour, colour resource, drawable, drawable resource (-1 = unset). */
    public int q;
    public int r = -1;
    public Drawable s;
    public int t = -1;
    /** Panel width in pixels (-1 = the usual drawer width). */
    public int u = -1;
    public Integer v = Gravity.START;
    public a_2 w;
    /** The account header stays above the list instead of scrolling with it. */
    public boolean x;
    /** Create a toolbar toggle. */
    public boolean z = true;
    public ActionBarDrawerToggle A;
    /** Header view in the list, with divider (D) and space below it (E), and its height (F). */
    public View C;
    public boolean D = true;
    public boolean E;
    public Integer F;
    /** Sticky header view and its shadow. */
    public View G;
    public boolean H = true;
    /** Footer view in the list and its divider. */
    public View I;
    public boolean J = true;
    /** Sticky footer view and the divider above its items. */
    public View K;
    public boolean L = true;
    /** Sticky footer shadow view and whether to add it. */
    public View M;
    public boolean N = true;
    /** Report the initial selection to the listener. */
    public boolean O;
    /** Multi-select. */
    public boolean P;
    /** Selected position and identifier. */
    public int Q;
    public long R;
    public RecyclerView S;
    public final d.q.b.m_2 V = new d.q.b.m_2();
    public final d.q.b.m_2 W = new d.q.b.m_2();
    public final d.q.b.m_2 X = new d.q.b.m_2();
    public final d.q.b.b_2 U = new d.q.b.b_2(V, W, X);
    public RecyclerView.ItemAnimator Z = new DefaultItemAnimator();
    /** Sticky footer items. */
    public List<d.q.d.y.k.a_2> b0 = new ArrayList<>();
    public c_2.a_2 g0;
    /** Show the drawer on first launch (j0) or until it was dragged open (k0); build a mini drawer (l0). */
    public boolean j0;
    public boolean k0;
    public boolean l0;
    public m_2 m0;
    /** Saved state. */
    public Bundle n0;

    /** The adapter of the drawer list. */
    public d.q.b.b_2 b() {
        return U;
    }
}
