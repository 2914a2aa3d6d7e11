// Stand-in for the popup-menu library's menu item under its obfuscated name (not the real
// library): one entry of j.a.a.f_2, field a being the menu item id.
package j.a.a;

import android.graphics.drawable.Drawable;

public class a_2 {

    /** Menu item id. */
    public int a;
    public CharSequence title;
    public Drawable icon;

    public a_2(int id, CharSequence title, Drawable icon) {
        this.a = id;
        this.title = title;
        this.icon = icon;
    }
}
