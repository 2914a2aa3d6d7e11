// Stand-in for Firebase Auth's FacebookAuthCredential (not the real library): a Facebook access
// token, made by FacebookAuthProvider.getCredential.
package com.google.firebase.auth;

public class FacebookAuthCredential extends AuthCredential {

    final String accessToken;

    FacebookAuthCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    String provider() {
        return "facebook.com";
    }
}
