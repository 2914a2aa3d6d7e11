// Stand-in for a no-op SuccessContinuation of Firebase Remote Config under its obfuscated name (not
// the real library): turns the stored defaults into a completed Void task.
package d.k.c.x;

import d.k.a.c.m.g_2;
import d.k.a.c.m.h_2;

public final class a_2 implements g_2<d.k.c.x.l.f_2, Void> {

    public static final a_2 a = new a_2();

    @Override
    public h_2<Void> a(d.k.c.x.l.f_2 container) {
        return d.k.a.c.e.k.r.a_2.s0(null);
    }
}
