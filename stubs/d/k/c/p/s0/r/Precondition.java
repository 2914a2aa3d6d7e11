// Stand-in for Cloud Firestore's internal write Precondition (not the real library).
package d.k.c.p.s0.r;

public final class Precondition {

    /** NONE: the write applies whether or not the document exists. */
    public static final Precondition c = new Precondition(null);

    /** Required existence of the document, or null for none. */
    public final Boolean exists;

    private Precondition(Boolean exists) {
        this.exists = exists;
    }

    public static Precondition exists(boolean exists) {
        return new Precondition(exists);
    }

    public boolean isMetBy(Object currentData) {
        return exists == null || exists == (currentData != null);
    }
}
