// Stand-in for Cloud Firestore's internal DocumentKey (not the real library): the path of one document.
package d.k.c.p.s0;

public final class DocumentKey {

    public final ResourcePath a;

    public DocumentKey(String path) {
        this.a = new ResourcePath(path);
    }

    public String path() {
        return a.s();
    }

    /** The last path segment. */
    public String id() {
        String path = a.s();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentKey && ((DocumentKey) other).path().equals(path());
    }

    @Override
    public int hashCode() {
        return path().hashCode();
    }

    @Override
    public String toString() {
        return path();
    }
}
