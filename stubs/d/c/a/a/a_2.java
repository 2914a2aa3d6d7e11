// Stand-in for R8's synthetic outline class (com.android.tools.r8.GeneratedOutlineSupport) under
// its obfuscated name (not a library): short call sequences R8 pulled out of the app's code.
package d.c.a.a;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

public class a_2 {

    public static StringBuilder p(String start) {
        return new StringBuilder(start);
    }

    public static void D(StringBuilder builder, int value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void E(StringBuilder builder, String value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void y(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void A(String message, int value, String tag) {
        Log.d(tag, message + value);
    }

    public static void C(String message, String value, String tag) {
        Log.d(tag, message + value);
    }
}
