// Stand-in for Cloud Firestore's ListenerRegistration (not the real library).
package com.google.firebase.firestore;

public interface ListenerRegistration {

    /** Stops the listener; no event is delivered after this call. */
    void remove();
}
