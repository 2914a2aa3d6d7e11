// Stand-in for the popup-menu library's popup under its obfuscated name (not the real library):
// inflates a menu resource and shows its visible items (title, and icon when icons are on) in a
// popup anchored to a view; a tap on an item closes the popup and calls the listener in field g.
package j.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

    /** 1: items show their icons; 0: titles only. */
    public int a;
    /** Item click listener. */
    public b_2.a_2 g;

    private final Context context;
    private final List<a_2> items = new ArrayList<>();
    private int orientation = LinearLayout.VERTICAL;

    public f_2(Context context, int menuRes, MenuBuilder menu) {
        this.context = context;
        new SupportMenuInflater(context).inflate(menuRes, menu);
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            if (item.isVisible()) items.add(new a_2(item.getItemId(), item.getTitle(), item.getIcon()));
        }
    }

    /** Item layout: LinearLayout.VERTICAL (1) stacks the items, HORIZONTAL (0) puts them in a row. */
    public void g(int orientation) {
        this.orientation = orientation;
    }

    /** Shows the popup below the anchor, shifted by the optional offsets in pixels. */
    public void b(View anchor, Integer xOffset, Integer yOffset) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(orientation);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density);
        list.setBackground(background);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int index = 0; index < items.size(); index++) {
            final int position = index;
            final a_2 item = items.get(index);
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setTextColor(0xde000000);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(2 * padding, padding, 2 * padding, padding);
            if (a == 1 && item.icon != null) {
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null);
                row.setCompoundDrawablePadding(padding);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (g != null) g.a(position, item);
                }
            });
            list.addView(row);
        }
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setElevation(8 * density);
        popup.showAsDropDown(anchor, xOffset == null ? 0 : xOffset, yOffset == null ? 0 : yOffset);
    }
}
