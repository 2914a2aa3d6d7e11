// Stand-in for Firebase Auth's FacebookAuthProvider (not the real library).
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new FacebookAuthCredential(accessToken);
    }

    private FacebookAuthProvider() {
    }
}
