// Stand-in for Cloud Firestore's internal field path (not the real library): a dotted field name
// such as "author.uid", split into segments.
package d.k.c.p.s0;

public final class FieldPath {

    public final String[] segments;

    public FieldPath(String dotted) {
        if (dotted == null || dotted.isEmpty()) {
            throw new IllegalArgumentException("Invalid field path: " + dotted);
        }
        this.segments = dotted.split("\\.");
    }
}
