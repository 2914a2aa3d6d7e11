// Stand-in for Cloud Firestore's EventListener (not the real library): receives snapshots of a
// document or query, on registration and after every change.
package com.google.firebase.firestore;

public interface EventListener<T> {

    void onEvent(T value, FirebaseFirestoreException error);
}
