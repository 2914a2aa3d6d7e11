// Stand-in for the Facebook SDK's AccessToken (not the real SDK): the current token of the signed-in
// account; no Facebook server here.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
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
