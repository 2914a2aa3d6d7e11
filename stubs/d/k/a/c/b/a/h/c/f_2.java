// Stand-in for Play services' internal Google sign-in helper under its obfuscated name (not the
// real library). b(..) makes the sign-in intent; a(intent) reads the result of the activity
// started with it. There is no account picker: when the intent handed back is the sign-in intent
// itself (as a test delivers it), the account is the "google.com" entry of stubs/data/accounts.json
// (see com.google.firebase.auth.internal.AccountsFile), with an id token for the server client id.
// No intent (the user backed out) gives SIGN_IN_CANCELLED, no account gives SIGN_IN_FAILED.
package d.k.a.c.b.a.h.c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.internal.AccountsFile;
import com.google.firebase.auth.internal.IdTokens;

import d.k.a.c.b.a.h.b_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class f_2 {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_CONFIG = "config";

    /** Debug log of the sign-in helper. */
    public static final Logger a = new Logger();

    public static final class Logger {
        public void a(String message) {
            Log.d("GoogleSignInCommon", message);
        }
    }

    /** The sign-in intent for the options. */
    public static Intent b(Context context, GoogleSignInOptions options) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.b) {
            scopes.add(scope.toString());
        }
        Bundle config = new Bundle();
        config.putStringArrayList("scopes", scopes);
        config.putBoolean("id_token_requested", options.d);
        config.putString("server_client_id", options.g);
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CONFIG, config);
        return intent;
    }

    /** getSignInResultFromIntent */
    public static b_2 a(Intent data) {
        Bundle config = data == null ? null : data.getBundleExtra(EXTRA_CONFIG);
        if (config == null) {
            return new b_2(null, new Status(Status.SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        JSONObject account = AccountsFile.account("google.com");
        if (account == null) {
            return new b_2(null, new Status(Status.SIGN_IN_FAILED, "No Google account"));
        }
        ArrayList<String> scopes = config.getStringArrayList("scopes");
        boolean withEmail = scopes != null && scopes.contains("email");
        boolean withProfile = scopes != null && scopes.contains("profile");
        String email = withEmail ? account.optString("email") : null;
        String name = withProfile ? account.optString("name") : null;
        String photo = withProfile ? account.optString("photo") : "";
        String idToken = null;
        if (config.getBoolean("id_token_requested")) {
            try {
                long now = System.currentTimeMillis() / 1000;
                idToken = IdTokens.make(new JSONObject()
                        .put("iss", "https://accounts.google.com")
                        .put("aud", config.getString("server_client_id"))
                        .put("sub", account.optString("id"))
                        .put("email", email)
                        .put("name", name)
                        .put("picture", photo.isEmpty() ? null : photo)
                        .put("iat", now)
                        .put("exp", now + 3600));
            } catch (JSONException e) {
                return new b_2(null, new Status(Status.SIGN_IN_FAILED, e.getMessage()));
            }
        }
        GoogleSignInAccount signed = new GoogleSignInAccount(idToken, email, name,
                photo.isEmpty() ? null : Uri.parse(photo));
        return new b_2(signed, new Status(Status.SUCCESS, null));
    }

    private f_2() {
    }
}
