// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinksImpl under its obfuscated name (not the
// real library): a = the API that resolves links, b = the analytics connector (none here).
package d.k.c.m.c;

import d.k.a.c.e.h.a_2;
import d.k.a.c.e.h.b_2;

public class e_2 extends d.k.c.m.a_2 {

    public final b_2<a_2.d_2.c_2> a;
    public final d.k.c.h.a.a_2 b;

    public e_2(b_2<a_2.d_2.c_2> api, d.k.c.h.a.a_2 analyticsConnector) {
        a = api;
        b = analyticsConnector;
    }
}
