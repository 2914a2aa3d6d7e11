/*
 * Starts Google sign-in from the login screen after two checks made in order. If the strategy
 * service state is disabled, a maintenance message shows. If no network is available, a connection
 * message shows. Only when both pass does it build a sign-in intent from the activity's sign-in
 * client and start it for a result.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elririx.clashgear.ui.activities.LoginActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.common.HousingCalculator;
import app.util.Dialogs;
import d.k.a.c.b.a.h.a_2;

import io.desarrollar.clashgear.R;

public class GoogleSignInClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public GoogleSignInClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        if (activity.strategyService.mState.enabled) {
            if (HousingCalculator.isNetworkAvailable(activity)) {
                // Pick the sign-in intent that matches the client's implementation mode
                a_2 signInClient = activity.googleSignInClient;
                Context context = signInClient.a;
                Intent signInIntent;
                // Every case builds the intent from the same client context and options. Case 1
                // and the default each then set a different action string, while case 2 leaves the
                // built intent as it is.
                switch (d.k.a.c.b.a.h.h_2.a[signInClient.e() - 1]) {
                    case 1: {
                        GoogleSignInOptions options = (GoogleSignInOptions) signInClient.c;
                        d.k.a.c.b.a.h.c.f_2.a.a("getFallbackSignInIntent()");
                        signInIntent = d.k.a.c.b.a.h.c.f_2.b(context, options);
                        signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        break;
                    }
                    case 2:
                        signInIntent = d.k.a.c.b.a.h.c.f_2.b(context, (GoogleSignInOptions) signInClient.c);
                        break;
                    default: {
                        GoogleSignInOptions options = (GoogleSignInOptions) signInClient.c;
                        d.k.a.c.b.a.h.c.f_2.a.a("getNoImplementationSignInIntent()");
                        signInIntent = d.k.a.c.b.a.h.c.f_2.b(context, options);
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                        break;
                    }
                }
                // The activity's onActivityResult will be called with 11002 as its request code
                // for this sign-in.
                activity.startActivityForResult(signInIntent, 11002);
            } else Dialogs.showMessage(activity, activity.getString(R.string.dialog_internet_connection_title), activity.getString(R.string.dialog_internet_connection_content));
        } else Dialogs.showMessage(activity, activity.getString(R.string.dialog_text_app_maintenance_break_title), activity.getString(R.string.dialog_text_app_maintenance_break_content));
    }
}
