// Stand-in for Play services Tasks' internal not-null check (not the real library).
package d.k.a.c.m;

public final class k0 {

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    private k0() {
    }
}
