// Stand-in helper for the sign-in stand-ins (not part of any real library): unsigned JWT-shaped
// id tokens ("header.claims." in base64url) that carry the account claims from the Google Sign-In
// stand-in to the Firebase Auth stand-in.
package com.google.firebase.auth.internal;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class IdTokens {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    /** Encodes the claims as an unsigned token. */
    public static String make(JSONObject claims) {
        return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
    }

    /** The claims of a token made by {@link #make}, or null when the token is not one. */
    public static JSONObject claims(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.decode(parts[1], FLAGS), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    private IdTokens() {
    }
}
