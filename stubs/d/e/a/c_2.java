// Stand-in for Glide's entry point class under its obfuscated name (not the real library):
// hands every request on to the real Glide 4.16.0 on the classpath.
package d.e.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

public class c_2 {

    public static i_2 e(Context context) {
        return new i_2(Glide.with(context));
    }

    public static i_2 f(Activity activity) {
        return new i_2(Glide.with(activity));
    }
}
