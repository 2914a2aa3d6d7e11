// Stand-in for the Facebook SDK's login activity (not the real SDK; no Facebook server here): it signs
// in the "facebook.com" account of the settings file stubs/data/accounts.json (see
// com.google.firebase.auth.internal.AccountsFile) and returns its access token to the caller.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.internal.AccountsFile;

import org.json.JSONObject;

public class FacebookActivity extends Activity {

    public static final String EXTRA_TOKEN = "com.facebook.stub.token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject account = AccountsFile.account("facebook.com");
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_TOKEN, "fb-token-" + account.optString("id"));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
