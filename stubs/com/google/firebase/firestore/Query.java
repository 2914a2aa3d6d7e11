// Stand-in for Cloud Firestore's Query (not the real library): the real-named API over the
// obfuscated d.k.c.p.c0, which holds the query and evaluates it against the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import d.k.c.p.c0;
import d.k.c.p.j_2;

public class Query extends c0 {

    public enum Direction { DESCENDING }

    /** Internal: a copy of another query, to be refined. */
    public Query(c0 base) {
        super(base);
    }

    protected Query(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    public Query whereEqualTo(String field, Object value) {
        return withFilter(field, false, value);
    }

    public Query whereArrayContains(String field, Object value) {
        return withFilter(field, true, value);
    }

    public Query orderBy(String field, Direction direction) {
        return withOrder(field, direction == Direction.DESCENDING);
    }

    public Query limit(long limit) {
        return withLimit(limit);
    }

    public Query startAfter(j_2 snapshot) {
        return withStartAfter(snapshot);
    }

    public Task<QuerySnapshot> get() {
        return firestore.getStore().runTask(this);
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        return firestore.getStore().listen(this, listener);
    }
}
