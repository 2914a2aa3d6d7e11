/*
 * Signs the user in with Google or Facebook and reports the outcome to the caller through the
 * activity result. onCreate wires the buttons to their listeners, registers a Facebook login
 * callback on callbackManager under the login request code, and builds Google sign-in options for
 * the web client id, from which googleSignInClient is made. onActivityResult sends request 11002
 * down the Google path into firebaseAuthWithGoogle, and sends every other code to the callbacks
 * kept by c_2. firebaseAuthWithGoogle writes into currentUser, which onServiceReady takes from the
 * bound service, so the service must be ready before a Google result comes back.
 */
package com.elririx.clashgear.ui.activities;

import android.graphics.Color;
import com.mikepenz.iconics.IconicsDrawable;
import android.accounts.Account;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.appevents.r;
import com.facebook.internal.c_2;
import com.facebook.internal.w;
import com.facebook.login.LoginClient;
import com.facebook.login.h_2;
import com.facebook.login.i_2;
import com.facebook.login.j_2;
import com.facebook.login.l_2;
import com.facebook.login.m_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.auth.internal.zzp;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import d.b.a.g_2;
import app.ui.listeners.GoogleSignInClickListener;
import app.ui.listeners.HelpClickListener;
import app.ui.listeners.LoginClickListener;
import app.ui.listeners.LoginFacebookCallback;
import app.ui.listeners.LoginRevokeAccessListener;
import app.ui.listeners.PrivacyPolicyClickListener;
import app.model.ItemStore;
import app.util.Dialogs;
import app.util.Preconditions;
import d.h.e_2;
import d.k.a.c.b.a.h.a_2;
import d.k.a.c.b.a.h.b_2;
import d.k.a.c.m.d_2;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BindServiceActivity {

    /**
     * Used both as the log tag and as the screen name given to analytics in onCreate.
     */
    public static final String TAG7 = LoginActivity.class.getSimpleName();

    public FancyButton facebookSignInButton;
    public Button googleSignInButton;
    public TextView helpTextView;
    public TextView privacyPolicyTextView;
    public ImageView logoImageView;

    public RelativeLayout middleContainer;
    /**
     * Created in onCreate, shown when firebaseAuthWithGoogle starts and dismissed in its
     * completion callback on both outcomes.
     */
    public g_2 progressDialog;
    // CallbackManager handles the callback of Facebook
    public e_2 callbackManager;
    /**
     * Built in onCreate only while still null, then used there to make googleSignInClient.
     */
    public GoogleSignInOptions signInOptions;

    public a_2 googleSignInClient;

    /**
     * Sets an explicit cancel result with an empty, non-null Intent before the default back
     * handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG7, "onActivityResult : requestCode : " + requestCode
                + " resultCode : " + resultCode);

        // This code is handled on the Google path: the data intent is read into a result whose
        // account is taken as-is when the status passes and acct is non-null, and is otherwise
        // turned into a failed task.
        if (requestCode == 11002) {
            b_2 result = d.k.a.c.b.a.h.c.f_2.a(data);
            GoogleSignInAccount acct = result.b;

            // Successful result with an account, otherwise a failed task built from the status
            d.k.a.c.m.h_2<GoogleSignInAccount> task = result.a.P0() && acct != null
                    ? d.k.a.c.e.k.r.a_2.s0(acct)
                    : d.k.a.c.e.k.r.a_2.r0(
                            d.j.b.a.l_2.r(result.a)
                    );
            try {
                GoogleSignInAccount acc = task.p(ApiException.class);
                // Only reached when the task yields an account; any ApiException skips this and
                // goes to the catch block.
                firebaseAuthWithGoogle(acc);
            } catch (ApiException ex) {
                Log.e(TAG7, "onActivityResult: GOOGLE_SIGN_IN FAILED 1");
                Toast.makeText(this, getString(R.string.toast_text_google_signing_error), Toast.LENGTH_SHORT).show();
                // After the error toast, firebaseAuth and googleSignInClient are each used only
                // when non-null, and the revoke listener is attached with this activity as its
                // host.
                if (firebaseAuth != null) {
                    firebaseAuth.g();
                }
                if (googleSignInClient != null) {
                    googleSignInClient.c()
                            .c(this, new LoginRevokeAccessListener(this));
                }
            }
        } else {
            // First looks in this instance's callbackManager map, where onCreate stored the
            // Facebook login callback under c_2.b_2.Login.f(). Only when that map has no entry for
            // the code is the class-wide map c_2.b read, under a lock on c_2.class. A code found
            // in neither map is dropped silently.
            c_2.a_2 callback = ((c_2) this.callbackManager).a.get(requestCode);
            if (callback != null) {
                callback.a(resultCode, data);
            } else {
                Integer num = Integer.valueOf(requestCode);
                synchronized (c_2.class) {
                    callback = c_2.b.get(num);
                }
                if (callback != null) {
                    callback.a(resultCode, data);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        middleContainer = (RelativeLayout) findViewById(R.id.auth_middle_container);
        logoImageView = (ImageView) findViewById(R.id.iv_ac_auth_login_logo);
        IconicsDrawable icon = new IconicsDrawable(this);
        icon.icon(
                MaterialDesignIconic.Icon.gmi_cloud);
        icon.color(Color.WHITE);
        icon.sizeDp(getResources().getInteger(R.integer.intro_icon_size));
        logoImageView.setImageDrawable(icon);

        facebookSignInButton = (FancyButton) findViewById(R.id.btn_facebook_sign_in);
        facebookSignInButton.setOnClickListener(new LoginClickListener(this));

        googleSignInButton = (Button) findViewById(R.id.btn_google_sign_in);
        googleSignInButton.setOnClickListener(new GoogleSignInClickListener(this));

        helpTextView = (TextView) findViewById(R.id.tv_ac_auth_help_n_faqs);
        helpTextView.setOnClickListener(new HelpClickListener(this));

        privacyPolicyTextView = (TextView) findViewById(R.id.tv_ac_auth_privacy_policy);
        privacyPolicyTextView.setOnClickListener(new PrivacyPolicyClickListener(this));

        // Made up front so firebaseAuthWithGoogle can show it without building it on each sign-in.
        progressDialog = Dialogs.createTitledDialog(this,
                getResources().getString(R.string.pro_dialog_text_sign_in_title),
                getResources().getString(R.string.pro_dialog_text_sign_in_content));

        FirebaseAnalytics analytics = this.firebaseAnalytics;
        if (analytics != null) {
            analytics.setCurrentScreen(this, TAG7, null);
        }

        callbackManager = new c_2();
        // Registers the Facebook login callback under the login request code
        m_2 loginManager = m_2.a();
        e_2 manager = callbackManager;
        LoginFacebookCallback facebookCallback = new LoginFacebookCallback(this);
        // callbackManager was assigned a new c_2 just above, so this check passes here; it guards
        // the cast on the next line.
        if (!(manager instanceof c_2)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        c_2 callbackManagerImpl = (c_2) manager;
        int loginRequestCode = c_2.b_2.Login.f();
        j_2 loginCallback = new j_2(loginManager, facebookCallback);
        w.c(loginCallback, "callback");
        // The key is the same login code that onActivityResult looks up, which is how Facebook's
        // result reaches loginCallback.
        callbackManagerImpl.a.put(loginRequestCode, loginCallback);

        if (signInOptions == null) {
            // Default sign-in options extended with an ID token request for the web client id
            GoogleSignInOptions defaults = GoogleSignInOptions.p;
            new HashSet<>();
            new HashMap<>();
            Preconditions.ensureNotNull(defaults);
            ArrayList scopeList = defaults.b;
            HashSet scopes = new HashSet<>(scopeList);
            Account account = defaults.c;
            String existingClientId = defaults.g;
            Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.Q0(defaults.i);
            String clientId = this.getString(R.string.default_web_client_id);
            Preconditions.checkNotEmpty(clientId);
            // Only one server client id may be used: if the defaults already hold an id different
            // from the web client id, the argument check fails.
            Preconditions.checkArgumentWithMessage(existingClientId == null || existingClientId.equals(clientId),
                    "two different server client ids provided");
            // After l is added the set is never empty, so the condition below always holds and m
            // is always added. n is dropped only when both o_2 and n are present.
            scopes.add(GoogleSignInOptions.l);
            if (scopes.contains(GoogleSignInOptions.o_2) && scopes.contains(GoogleSignInOptions.n)) {
                scopes.remove(GoogleSignInOptions.n);
            }
            if (account == null || !scopes.isEmpty()) {
                scopes.add(GoogleSignInOptions.m);
            }
            ArrayList scopeCopy = new ArrayList<>(scopes);
            // Apart from the scopes, the literal 3, the flag true and clientId, every argument is
            // copied from the defaults.
            signInOptions = new GoogleSignInOptions(3, scopeCopy, account, true, defaults.e, defaults.f,
                    clientId, defaults.h, extensions, defaults.j);
        }
        // The client is made only after signInOptions exists, so both are set by the end of
        // onCreate.
        if (googleSignInClient == null) {
            GoogleSignInOptions options = signInOptions;
            Preconditions.ensureNotNull(options);
            googleSignInClient = new a_2(this, options);
        }
    }

    @Override
    public void onServiceReady() {
        // firebaseAuthWithGoogle writes to currentUser without a null check, so it depends on this
        // having run first.
        currentUser = strategyService.mUser;
    }

    public final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Dialogs.showSafely(progressDialog);

        ItemStore userState = currentUser;
        // acct.f is dereferenced with toString, so an account whose f is null throws here before
        // any Firebase call is made.
        userState.displayName = acct.e;
        userState.email = acct.d_4;
        userState.imageUrl = acct.f.toString();

        // The credential is built from acct.c, and null is passed as the second argument.
        GoogleAuthCredential credential = new GoogleAuthCredential(acct.c, null);
        firebaseAuth
                .f(credential)
                .c(this,
                        new d_2<AuthResult>() {
                            @Override
                            public void a(@NonNull d.k.a.c.m.h_2<AuthResult> task) {
                                // Dismissed before the outcome is checked, so the dialog closes
                                // whether sign-in succeeds or fails.
                                Dialogs.dismissSafely(LoginActivity.this.progressDialog);
                                if (task.s()) {
                                    FirebaseUser user = task.o().p0();
                                    // userId is written before finish so the caller can read it once
                                    // RESULT_OK arrives.
                                    currentUser.userId = ((zzp)user).b.a;

                                    // The result Intent carries no extras; RESULT_OK is the only
                                    // signal, and the user id travels through currentUser.
                                    Intent result = new Intent();
                                    setResult(Activity.RESULT_OK, (Intent) result);
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, getString(R.string.toast_text_google_signing_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

    // Starts the Facebook login flow with read permissions
    public static void loginWithFacebook(LoginActivity activity) {
        // Each permission is checked with m_2.b; any one it flags makes this throw a
        // FacebookException before a request is built or an activity is started.
        m_2 loginManager = m_2.a();
        Collection<String> permissions = Arrays.asList(
                "email",
                "public_profile");
        boolean started = false;
        if (permissions != null) {
            for (String permission : permissions) {
                if (m_2.b(permission)) {
                    String message = String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
                            permission);
                    throw new FacebookException(message);
                }
            }
        }
        h_2 loginBehavior = loginManager.a;
        // The permissions are copied into an unmodifiable set, so the request does not share the
        // caller's list.
        Set<String> permissionSet = Collections.unmodifiableSet(
                permissions != null ? new HashSet<>(permissions) : new HashSet<String>());
        com.facebook.login.a_2 defaultAudience = loginManager.b;
        // Each call builds a new request whose id is a fresh random UUID string.
        LoginClient.Request request = new LoginClient.Request(loginBehavior, permissionSet, defaultAudience,
                loginManager.d_4, d.h.g_2.b(), UUID.randomUUID().toString());
        request.f = AccessToken.d();
        w.c(activity, "activity");
        i_2 logger = m_2.a_2.a(activity);
        // Login-start logging happens only when a logger is found for this activity; the login
        // itself does not depend on it.
        if (logger != null) {
            Bundle loggingBundle = i_2.b(request.e);
            try {
                JSONObject extras = new JSONObject();
                extras.put("login_behavior", request.a.toString());
                extras.put("request_code", LoginClient.j());
                extras.put("permissions", TextUtils.join(",", request.b));
                extras.put("default_audience", request.c.toString());
                extras.put("isReauthorize", request.f);
                if (logger.c != null) {
                    extras.put("facebookVersion", logger.c);
                }
                loggingBundle.putString("6_extras", extras.toString());
            } catch (JSONException ignored) {
            }
            r eventsLogger = logger.a;
            if (d.h.g_2.c()) {
                eventsLogger.a.g("fb_mobile_login_start", null, loggingBundle);
            }
        }
        // c_2.a is given the same login request code that onCreate uses as its key, and a new l_2
        // for this loginManager.
        c_2.a(c_2.b_2.Login.f(), new l_2(loginManager));
        Intent intent = new Intent();
        intent.setClass(d.h.g_2.a(), FacebookActivity.class);
        intent.setAction(request.a.toString());
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("request", request);
        intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
        // The activity is started only when the Intent resolves. An unresolved Intent or an
        // ActivityNotFoundException both leave started false.
        if (d.h.g_2.a().getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                activity.startActivityForResult(intent, LoginClient.j());
                started = true;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // The failure is first passed to loginManager with the ERROR code and the request, then
        // thrown, so callers must handle FacebookException.
        if (!started) {
            FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
            loginManager.c(activity, LoginClient.Result.b_2.ERROR, null, exception, false, request);
            throw exception;
        }
    }
}
