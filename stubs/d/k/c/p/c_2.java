// Stand-in for Cloud Firestore's CollectionReference under its obfuscated name (not the real
// library). The real-named CollectionReference extends it.
package d.k.c.p;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public class c_2 extends Query {

    protected c_2(FirebaseFirestore firestore, String path) {
        super(firestore, path);
        if (path.isEmpty() || path.split("/").length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + path + " has " + path.split("/").length);
        }
    }

    /** document(): a new document with an auto-generated id. */
    public DocumentReference o() {
        return p(DocumentStore.autoId());
    }

    /** document(id) */
    public DocumentReference p(String id) {
        return new DocumentReference(firestore, collectionPath + "/" + id);
    }
}
