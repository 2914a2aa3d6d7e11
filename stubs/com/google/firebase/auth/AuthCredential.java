// Stand-in for Firebase Auth's AuthCredential (not the real library): what a provider hands over
// to sign in to Firebase with.
package com.google.firebase.auth;

public abstract class AuthCredential {

    /** The provider id, "google.com" or "facebook.com". */
    abstract String provider();
}
