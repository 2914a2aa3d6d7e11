// Stand-in for a switch map of Play services' GoogleSignInClient under its obfuscated name (not
// the real library): maps implementation mode - 1 (see a_2.e()) to the case that builds the
// sign-in intent: 1 fallback, 2 Play services, 3 none.
package d.k.a.c.b.a.h;

public final class h_2 {

    public static final int[] a = {1, 2, 3};

    private h_2() {
    }
}
