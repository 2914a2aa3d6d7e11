// Stand-in for ViewPump's ViewPumpContextWrapper under its obfuscated name (not the real
// library): the activity's base context wrapper; no view interceptors are installed, so it
// passes everything through.
package h.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

public class g_2 extends ContextWrapper {

    /** The second argument is Kotlin's default-constructor marker (always null). */
    public g_2(Context base, Object defaultConstructorMarker) {
        super(base);
    }
}
