// Stand-in for Cloud Firestore's FirebaseFirestoreException (not the real library).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {

    public enum Code { NOT_FOUND }

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
    }
}
