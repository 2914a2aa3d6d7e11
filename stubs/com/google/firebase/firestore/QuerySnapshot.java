// Stand-in for Cloud Firestore's QuerySnapshot (not the real library): see d.k.c.p.e0.
package com.google.firebase.firestore;

import d.k.c.p.d_2;

import java.util.Iterator;
import java.util.List;

public class QuerySnapshot extends d.k.c.p.e0 implements Iterable<DocumentSnapshot> {

    public QuerySnapshot(List<DocumentSnapshot> documents, List<d_2> changes) {
        super(documents, changes);
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    @Override
    public Iterator<DocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
