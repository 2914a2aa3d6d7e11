// Stand-in for Cloud Firestore's CollectionReference (not the real library): a collection of the
// in-memory store; queries on it come from Query / d.k.c.p.c0.
package com.google.firebase.firestore;

public class CollectionReference extends d.k.c.p.c_2 {

    public CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /** A new document with an auto-generated id. */
    public DocumentReference document() {
        return o();
    }

    public DocumentReference document(String id) {
        return p(id);
    }
}
