// Stand-in for Firebase Auth's GoogleAuthCredential (not the real library): the id token of a
// Google account (the access token is read by no caller).
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {

    final String idToken;

    public GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
    }

    @Override
    String provider() {
        return "google.com";
    }
}
