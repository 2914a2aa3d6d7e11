// Stand-in for Cloud Firestore's SetOptions under its obfuscated name (not the real library).
// d.k.c.p.SetOptions and the real-named SetOptions extend it.
package d.k.c.p;

public class g0 {

    /** SetOptions.merge() */
    public static final g0 d_4 = new g0(true);

    /** Merge into the stored document instead of replacing it. */
    public final boolean merge;

    protected g0(boolean merge) {
        this.merge = merge;
    }
}
