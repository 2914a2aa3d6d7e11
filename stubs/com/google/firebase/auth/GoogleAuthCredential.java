// Stand-in for Firebase Auth's GoogleAuthCredential (not the real library): the id token (and
// access token) of a Google account.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {

    final String idToken;
    final String accessToken;

    public GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    String provider() {
        return "google.com";
    }
}
