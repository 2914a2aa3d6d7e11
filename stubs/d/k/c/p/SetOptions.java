// Stand-in for Cloud Firestore's SetOptions as named inside the obfuscated package (not the real
// library).
package d.k.c.p;

public class SetOptions extends g0 {

    /** SetOptions.merge() */
    public static final SetOptions d_4 = new SetOptions(true);

    protected SetOptions(boolean merge) {
        super(merge);
    }
}
