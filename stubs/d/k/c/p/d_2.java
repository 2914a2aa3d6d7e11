// Stand-in for Cloud Firestore's DocumentChange under its obfuscated name (not the real library).
package d.k.c.p;

public final class d_2 {

    /** DocumentChange.Type */
    public enum a_2 { ADDED, MODIFIED, REMOVED }

    /** The type of change. */
    public final a_2 a;

    /** The document after the change (before it, for REMOVED). */
    public final j_2 b;

    public d_2(a_2 type, j_2 document) {
        this.a = type;
        this.b = document;
    }
}
