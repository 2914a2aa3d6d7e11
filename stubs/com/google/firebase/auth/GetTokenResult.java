// Stand-in for Firebase Auth's GetTokenResult (not the real library): holds a user's id token.
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }
}
