// Stand-in for Cloud Firestore's FieldPath under its obfuscated name (not the real library).
package d.k.c.p;

import d.k.c.p.s0.FieldPath;

public final class m_2 {

    /** The internal path. */
    public final FieldPath a;

    private m_2(FieldPath path) {
        this.a = path;
    }

    /** FieldPath.of a dotted field name. */
    public static m_2 a(String dotted) {
        return new m_2(new FieldPath(dotted));
    }
}
