// Stand-in helper for the sign-in stand-ins (not part of any real library): reads the sign-in
// accounts that the Google Sign-In and Firebase Auth stand-ins hand out, one per provider id, from
// the settings file stubs/data/accounts.json (or the file named by -Dclashgear.accounts).
package com.google.firebase.auth.internal;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AccountsFile {

    public static final String PROPERTY = "clashgear.accounts";
    public static final String DEFAULT_PATH = "stubs/data/accounts.json";

    /**
     * The account for a provider id ("google.com", "facebook.com") with the keys id, name, email
     * and photo, or null when the file or the entry is missing or unreadable.
     */
    public static JSONObject account(String providerId) {
        File file = new File(System.getProperty(PROPERTY, DEFAULT_PATH));
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JSONObject account = new JSONObject(text).optJSONObject(providerId);
            if (account == null || account.optString("id").isEmpty()) {
                Log.w("AccountsFile", "No " + providerId + " account in " + file.getAbsolutePath());
                return null;
            }
            return account;
        } catch (IOException | JSONException e) {
            Log.w("AccountsFile", "Cannot read sign-in accounts from " + file.getAbsolutePath(), e);
            return null;
        }
    }

    private AccountsFile() {
    }
}
