// Stand-in for Cloud Firestore's QuerySnapshot under its obfuscated name (not the real library): the
// documents of a query result and their changes since the listener's previous result (all ADDED for
// the first one and for get()). The real-named QuerySnapshot extends it.
package d.k.c.p;

import com.google.firebase.firestore.DocumentSnapshot;

import d.k.c.p.q0.ViewSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class e0 {

    public final ViewSnapshot b;

    protected final List<DocumentSnapshot> documents;
    private final List<d_2> changes;

    protected e0(List<DocumentSnapshot> documents, List<d_2> changes) {
        this.documents = Collections.unmodifiableList(new ArrayList<>(documents));
        this.changes = Collections.unmodifiableList(new ArrayList<>(changes));
        this.b = new ViewSnapshot(Collections.unmodifiableList(new ArrayList<j_2>(documents)));
    }

    /** getDocuments() */
    public List<j_2> d() {
        return b.b;
    }

    /** getDocumentChanges(metadataChanges) */
    public List<d_2> c(x metadataChanges) {
        return changes;
    }
}
