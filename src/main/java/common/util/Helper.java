package common.util;

import android.util.Log;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * Small static helpers shared by the app: string building, the sticker centre interpolation and
 * icon styling. Several names of one helper are kept because the callers use them all.
 */
public class Helper {

    // String building

    public static StringBuilder builder(String start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder newBuilder(String start) {
        return builder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /** Appends the three parts to the builder and returns its text. */
    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    /** Logs prefix + value under the tag at debug level. */
    public static void logConcat(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }

    /** The length of text plus extra; used to size a StringBuilder before it is filled. */
    public static int truncate(String text, int extra) {
        return text.length() + extra;
    }

    /** A builder of the given initial capacity holding the four parts in order. */
    public static StringBuilder toString(int capacity, String first, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first).append(second).append(third).append(fourth);
        return builder;
    }

    /** Appends the number to the builder and shows the text in the view. */
    public static void appendAndSetText(StringBuilder builder, int number, TextView view) {
        builder.append(number);
        view.setText(builder.toString());
    }

    // Interpolation

    /** start + size * scale * fraction, e.g. the centre of a scaled sticker from its top-left corner. */
    public static float lerp(float size, float scale, float fraction, float start) {
        return start + size * scale * fraction;
    }

    public static float interpolate(float size, float scale, float fraction, float start) {
        return lerp(size, scale, fraction, start);
    }

    // Icons

    public static void styleIcon(IconicsDrawable drawable, IIcon icon, int color, int sizeDp) {
        drawable.icon(icon);
        drawable.color(color);
        drawable.sizeDp(sizeDp);
    }

    public static void setupIcon(IconicsDrawable drawable, IIcon icon, int color, int sizeDp) {
        styleIcon(drawable, icon, color, sizeDp);
    }

    public static void applyIcon(IconicsDrawable drawable, IIcon icon, int color, int sizeDp) {
        styleIcon(drawable, icon, color, sizeDp);
    }
}
