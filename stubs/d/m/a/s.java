// Stand-in for static helpers of MaterialDrawer, Materialize and ActionItemBadge that were merged
// into one class (not the real library): screen measures, window flags, theme colours, the sticky
// footer selection and menu-item badges.
package d.m.a;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import d.q.a.a.b;
import d.q.a.a.d_2;
import d.q.d.l_2;

public class s {

    private static int androidDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Navigation-bar height. */
    public static int R(Context context) {
        return androidDimension(context, "navigation_bar_height");
    }

    /** Drawer width: the screen width less a toolbar height, at most 320dp. */
    public static int S(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (int) Math.min(screenWidth - j(56f, context), j(320f, context));
    }

    /** Status-bar height; with force, 24dp when the platform does not tell. */
    public static int U(Context context, boolean force) {
        int height = androidDimension(context, "status_bar_height");
        if (height == 0 && force) {
            height = (int) j(24f, context);
        }
        return height;
    }

    public static void W0(Activity activity, int flags, boolean on) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (on) {
            params.flags |= flags;
        } else {
            params.flags &= ~flags;
        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * Selects the sticky footer item at the index (-1 for none) and, with fireOnClick, acts as if
     * it were tapped.
     */
    public static void Z0(l_2 builder, int index, Boolean fireOnClick) {
        if (!(builder.K instanceof ViewGroup) || builder.b0 == null || builder.b0.isEmpty()) {
            return;
        }
        ViewGroup footer = (ViewGroup) builder.K;
        int position = 0;
        for (int i = 0; i < footer.getChildCount(); i++) {
            View child = footer.getChildAt(i);
            if (child.getTag() instanceof d.q.d.y.k.a_2) {
                child.setSelected(position == index);
                if (position == index && fireOnClick != null && fireOnClick) {
                    child.performClick();
                }
                position++;
            }
        }
    }

    /** The colour of the theme attribute, or else of the colour resource. */
    public static int b0(Context context, int attr, int colorRes) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
            if (value.resourceId != 0) {
                return ContextCompat.getColor(context, value.resourceId);
            }
        }
        return ContextCompat.getColor(context, colorRes);
    }

    /** The colour of the theme attribute when it is a colour value, or else the fallback colour. */
    public static int themeColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }

    /** dp to pixels. */
    public static float j(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Shows the icon with a count badge as the menu item's action view; Integer.MIN_VALUE hides the badge. */
    public static void n1(Activity activity, MenuItem item, Drawable icon, d_2 style, int count) {
        o1(activity, item, icon, style.a, count == Integer.MIN_VALUE ? null : String.valueOf(count));
    }

    /** Shows the icon with a text badge as the menu item's action view; a null text hides the badge. */
    public static void o1(final Activity activity, final MenuItem item, Drawable icon, b style, String text) {
        int size = (int) j(48f, activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        ImageView iconView = new ImageView(activity);
        iconView.setImageDrawable(icon);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        frame.addView(iconView, new FrameLayout.LayoutParams(size, size));
        if (text != null) {
            TextView badge = new TextView(activity);
            badge.setText(text);
            badge.setTextColor(style.textColor);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            badge.setGravity(Gravity.CENTER);
            int pad = (int) j(3f, activity);
            badge.setPadding(pad, 0, pad, 0);
            badge.setMinWidth((int) j(18f, activity));
            GradientDrawable background = new GradientDrawable();
            background.setColor(style.backgroundColor);
            background.setCornerRadius(j(9f, activity));
            badge.setBackground(background);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, (int) j(18f, activity), Gravity.TOP | Gravity.END);
            badgeParams.setMargins(0, pad * 2, pad * 2, 0);
            frame.addView(badge, badgeParams);
        }
        frame.setContentDescription(item.getTitle());
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onOptionsItemSelected(item);
            }
        });
        item.setActionView(frame);
    }
}
