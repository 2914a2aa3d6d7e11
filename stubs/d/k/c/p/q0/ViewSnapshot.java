// Stand-in for Cloud Firestore's internal ViewSnapshot (not the real library): the documents of a
// query result.
package d.k.c.p.q0;

import d.k.c.p.j_2;

import java.util.List;

public final class ViewSnapshot {

    /** The documents, in query order. */
    public final List<j_2> b;

    public ViewSnapshot(List<j_2> documents) {
        this.b = documents;
    }
}
