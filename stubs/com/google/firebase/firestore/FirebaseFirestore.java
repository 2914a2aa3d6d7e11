// Stand-in for Cloud Firestore's FirebaseFirestore (not the real library): one instance per process,
// backed by an in-memory document store that starts from the server content in a JSON seed file
// (see d.k.c.p.DocumentStore). Tests may call reset() to start again from the seed.
package com.google.firebase.firestore;

import d.k.c.p.DocumentStore;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final DocumentStore store;

    private FirebaseFirestore() {
        store = new DocumentStore();
        store.loadSeed();
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** getInstance() */
    public static FirebaseFirestore d() {
        return getInstance();
    }

    /** For tests: drops the instance (and its listeners); the next getInstance() reloads the seed. */
    public static synchronized void reset() {
        if (instance != null) {
            instance.store.close();
        }
        instance = null;
    }

    /** The in-memory store behind this instance. */
    public DocumentStore getStore() {
        return store;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** collection(path) */
    public CollectionReference b(String path) {
        return collection(path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** batch() */
    public d.k.c.p.WriteBatch a() {
        return new d.k.c.p.WriteBatch(this);
    }

    /** Checks that a reference belongs to this instance. */
    public void h(d.k.c.p.DocumentReference reference) {
        if (reference.firestore != this) {
            throw new IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.");
        }
    }
}
