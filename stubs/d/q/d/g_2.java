// Stand-in for MaterialDrawer's drawer listener used when there is no toggle (not the real
// library): it hides the soft keyboard when the drawer starts to open, as the drawer covers the
// focused field.
package d.q.d;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

public class g_2 extends DrawerLayout.SimpleDrawerListener {
    private final l_2 builder;

    public g_2(l_2 builder) {
        this.builder = builder;
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        InputMethodManager manager = (InputMethodManager) drawerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && builder.o != null) {
            manager.hideSoftInputFromWindow(builder.o.getWindowToken(), 0);
        }
    }
}
