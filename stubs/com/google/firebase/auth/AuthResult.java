// Stand-in for Firebase Auth's AuthResult (not the real library): the outcome of a sign-in.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    /** getUser() */
    public FirebaseUser p0() {
        return user;
    }
}
