// Stand-in for Cloud Firestore's internal ResourcePath (not the real library): a slash-separated
// path of a document or collection.
package d.k.c.p.s0;

public final class ResourcePath {

    private final String path;

    public ResourcePath(String path) {
        this.path = path;
    }

    /** The canonical path string, e.g. "strategies/abc". */
    public String s() {
        return path;
    }
}
