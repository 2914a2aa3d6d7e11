// Stand-in for Firebase Auth's GetTokenResult (not the real library): the result of a user's id token request
// (no caller reads the token).
package com.google.firebase.auth;

public class GetTokenResult {

    public GetTokenResult(String token) {
    }
}
