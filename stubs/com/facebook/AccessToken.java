// Stand-in for the Facebook SDK's AccessToken (not the real SDK): the current token of the signed-in
// account; no Facebook server here.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** isCurrentAccessTokenActive */
    public static boolean d() {
        return current != null;
    }

    /** setCurrentAccessToken */
    public static void e(AccessToken accessToken) {
        current = accessToken;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }
}
