/*
 * Runs the app's main screen: two browse fragments switched by tabs, a floating action menu, an
 * offline banner, and a navigation drawer with an account header and a sign-in/sign-out footer.
 * Once the service is ready, onServiceReady takes the user and content store from it. It then
 * either starts the first strategy and request loads or fills both lists from what the store
 * already holds. The service reports back through the listener methods, which clear the loading
 * flags and rebuild each fragment's adapter from the shared store under its lock. Drawer clicks
 * reach handleDrawerSelection by item identifier, and notification actions and deep links are read
 * from the intent on create and on every new intent.
 */
package com.elririx.clashgear.ui.activities;

import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;
import android.accounts.Account;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.collection.ArraySet;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.ui.fragments.BrowseRequestFragment;
import com.elririx.clashgear.ui.fragments.BrowseStrategyFragment;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.m_2;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.mikepenz.materialdrawer.view.BezelImageView;
import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import app.model.AnalyticsEvent;
import app.model.ItemStore;
import app.model.ListItem;
import app.model.RecentFirstComparator;
import app.model.StrategyIndex;
import app.model.RecentFirstComparatorAlt;
import app.model.Timestamped;
import app.prefs.AppPrefs;
import app.ui.list.RequestListAdapter;
import app.ui.list.StrategyListAdapter;
import app.ui.listeners.FabNewRequestListener;
import app.ui.listeners.FabNewStrategyListener;
import app.ui.listeners.FabToggleListener;
import app.ui.listeners.HideViewClickListener;
import app.ui.listeners.ItemSelectListener;
import app.ui.listeners.MainNavigationClickListener;
import app.ui.listeners.NavigationClickListener;
import app.ui.listeners.ProfileClickListener;
import app.ui.listeners.SignInClickListener;
import app.ui.listeners.SignOutClickListener;
import app.util.AnalyticsTracker;
import app.util.Dialogs;
import app.util.Preconditions;
import app.util.TopicManager;

import d.b.a.g_2;
import d.k.a.c.m.i0;
import d.k.a.c.m.k0;
import d.k.a.c.m.y;
import d.k.c.m.b_2;
import d.q.d.a_2;
import d.q.d.c_2;
import d.q.d.j_2;
import d.q.d.k_2;
import d.q.d.l_2;
import d.q.d.n_2;
import d.q.d.p;
import d.q.d.r;
import d.q.d.s;
import d.q.d.w.d_2;
import d.q.d.w.e_2;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Implements every service listener interface plus f_2, whose u callback receives intro ids and
 * moves the tooltip chain to its next step.
 */
public class MainActivity extends BindServiceActivity implements StrategyService.ConnectivityListener, StrategyService.StrategyListener,
        StrategyService.RequestListener, StrategyService.ActionListener, StrategyService.AuthListener, StrategyService.UserDataListener, StrategyService.NotificationListener, c.a.a.d.f_2 {


    /**
     * Log tag for this class, also passed to analytics as the screen name in onCreate.
     */
    public static final String TAG8 = MainActivity.class.getSimpleName();
    public CoordinatorLayout mainContent;
    public RelativeLayout customSnackbar;
    /**
     * Built in onCreate from the custom header view; the drawer build reads the header view and
     * its padding and divider flags back from it through its field a.
     */
    public a_2 accountHeader;
    /**
     * Set only at the end of onCreate, so it is null before that; onBackPressed checks for null
     * before use.
     */
    public c_2 drawerResult;
    public LinearLayout strategyTab, requestTab;
    public TextView strategyTabText, requestTabText;
    public ImageView strategyTabIcon, requestTabIcon;
    /**
     * Index 0 must hold the strategy fragment and index 1 the request fragment:
     * refreshStrategyList, refreshRequestList, setViewMode and the intro chain in u all cast by
     * these positions.
     */
    public Fragment[] fragments;
    public BrowseStrategyFragment strategyFragment;
    public BrowseRequestFragment requestFragment;
    public FloatingActionButton fabHidden;
    public FloatingActionMenu fabMenu;
    public FloatingActionButton fabNewStrategy, fabNewRequest;
    public int viewMode;
    public int pendingType;
    public BezelImageView accountPhoto;
    public TextView accountName;
    public TextView accountEmail;
    public ImageView profileStatusIcon;
    public TextView profileStatusText;
    public FrameLayout stickyFooter;
    public FrameLayout loginButtonFrame, logoutButtonFrame;
    /**
     * Created once in onCreate; each load-result callback dismisses it through
     * Dialogs.dismissSafely.
     */
    public g_2 loadingDialog;
    /**
     * Last strategy filter, written by applyStrategyFilter and reused by onServiceReady for the
     * first load; the defaults are no keyword, page 0, no category, sorted by upload_time.
     */
    public String keyword = "";
    public int pageNumber = 0;
    public String category = "";
    public String sortBy = "upload_time";
    /**
     * Last request filter, written by applyRequestFilter and reused by onServiceReady when the
     * request store is empty.
     */
    public String requestKeyword = "";
    public int requestPageNumber = 0;
    /**
     * Guards the intro tooltip in onCreate; it is an instance field, so a new instance of the
     * activity starts with it false again.
     */
    public boolean introShown = false;
    /**
     * Set by onServiceReady when it starts the first strategy load and cleared by both strategy
     * load callbacks; while it is true, onConnectivityChanged and onUserDataUpdated skip
     * rebuilding the strategy list.
     */
    public boolean strategyLoading = false;
    /**
     * Request counterpart of strategyLoading: set by onServiceReady, cleared by onRequestsLoaded
     * and onRequestsFailed, and checked by onConnectivityChanged.
     */
    public boolean requestLoading = false;

    /**
     * Topic unsubscription uses currentUser.userId, so it runs first, while the userId still holds the
     * signed-in user. onUserChanged later clears it.
     */
    public static void signOut(MainActivity activity) {
        Log.i(TAG8, "signoutFromFirebase : called");
        TopicManager.unsubscribe(activity, activity.currentUser.userId);
        // Runs for every provider ahead of the provider-specific steps below; a provider other
        // than GOOGLE or FACEBOOK gets nothing more.
        activity.firebaseAuth.g();
        switch (activity.currentUser.getLoginProvider()) {
            case GOOGLE: {
                Log.w(TAG8, "signoutFromFirebase : GOOGLE");
                // The defaults' scopes, account, server flags, server client id, hosted domain,
                // extensions and log session id are copied out, so the new options differ mainly
                // in client id and scopes.
                GoogleSignInOptions defaultOptions = GoogleSignInOptions.p;
                new HashSet<>();
                new HashMap<>();
                Preconditions.ensureNotNull(defaultOptions);
                ArrayList defaultScopes = defaultOptions.b;
                HashSet scopes = new HashSet<>(defaultScopes);
                boolean serverAuthCodeRequested = defaultOptions.e;
                boolean forceCodeForRefreshToken = defaultOptions.f;
                String serverClientId = defaultOptions.g;
                Account account = defaultOptions.c;
                String hostedDomain = defaultOptions.h;
                Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.Q0(defaultOptions.i);
                String logSessionId = defaultOptions.j;
                // The web client id from resources must be non-empty, and a server client id
                // already in the defaults must be null or equal to it, or the check fails with the
                // message given.
                String clientId = activity.getString(R.string.default_web_client_id);
                Preconditions.checkNotEmpty(clientId);
                Preconditions.checkArgumentWithMessage(serverClientId == null || serverClientId.equals(clientId), "two different server client ids provided");
                // Scope l is always added; when both o_2 and n are present, n is dropped; m is
                // then added whenever there is no account or the set is non-empty.
                scopes.add(GoogleSignInOptions.l);
                if (scopes.contains(GoogleSignInOptions.o_2) && scopes.contains(GoogleSignInOptions.n)) {
                    scopes.remove(GoogleSignInOptions.n);
                }
                if (account == null || !scopes.isEmpty()) {
                    scopes.add(GoogleSignInOptions.m);
                }
                // The constructor gets a list copied from the set, so later changes to the set do
                // not reach the options.
                ArrayList scopeList = new ArrayList<>(scopes);
                GoogleSignInOptions options = new GoogleSignInOptions(3, scopeList, account, true, serverAuthCodeRequested,
                        forceCodeForRefreshToken, clientId, hostedDomain, extensions, logSessionId);
                Preconditions.ensureNotNull(options);
                // The options are used only here, to build the client from this activity and call
                // its d().
                new d.k.a.c.b.a.h.a_2(activity, options).d();
                break;
            }
            case FACEBOOK: {
                Log.w(TAG8, "signoutFromFirebase : FACEBOOK");
                // The two static calls take null, and then express_login_allowed is written false
                // through apply(), which stores the change in memory at once and writes it to disk
                // in the background.
                m_2 loginManager = m_2.a();
                AccessToken.e(null);
                Profile.c(null);
                SharedPreferences.Editor editor = loginManager.c.edit();
                editor.putBoolean("express_login_allowed", false);
                editor.apply();
                break;
            }
        }
    }

    /**
     * Maps a drawer item identifier, as set on the items in onCreate (1 for home through 8 for
     * more), to an action, and logs one navigation event per handled identifier. Any other
     * identifier matches no case and does nothing.
     */
    public static void handleDrawerSelection(MainActivity activity, int identifier) {
        Log.e(TAG8, "identifier : " + identifier);
        switch (identifier) {
            // Home is already this screen, so only the event is logged.
            case 1:
                activity.logEvent("Navigate Home", "Navigation");
                break;
            case 2: {
                activity.startLocalStrategiesActivity();
                activity.logEvent("Navigate LOCAL STRATEGIES", "Navigation");
                break;
            }
            case 3: {
                // Uploads and favourites need both a connection and a signed-in user (non-empty
                // userId). The navigation event is logged even when a toast blocks the move.
                if (c.a.a.d.c_2.X(activity)) {
                    if (!TextUtils.isEmpty(activity.currentUser.userId)) {
                        Intent intent = new Intent(activity, MyUploadsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // On RESULT_OK, request code 3001 makes onActivityResult rebuild both
                        // lists, because uploads may have changed the store.
                        activity.startActivityForResult(intent, 3001);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.toast_signin_error_text), Toast.LENGTH_SHORT).show();
                        activity.logEventWithAction("Show Warning Toast", "Navigation", "Please Sign In First");
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                }
                activity.logEvent("Navigate MY UPLOADS", "Navigation");
                break;
            }
            case 4: {
                if (c.a.a.d.c_2.X(activity)) {
                    if (!TextUtils.isEmpty(activity.currentUser.userId)) {
                        Intent intent = new Intent(activity, FavouritesActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Code 2001 takes the same refresh path in onActivityResult as 3001 and
                        // 4001.
                        activity.startActivityForResult(intent, 2001);

                    } else {
                        Toast.makeText(activity, activity.getString(R.string.toast_signin_error_text), Toast.LENGTH_SHORT).show();
                        activity.logEventWithAction("Show Warning Toast", "Navigation", "Please Sign In First");
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                }
                activity.logEvent("Navigate FAVORITES", "Navigation");
                break;
            }
            case 5: {
                Bundle bundle = new Bundle();
                // From the drawer the leaderboard always opens on the strategy board;
                // handleDynamicLink can pass another board id under the same key.
                bundle.putString("board_id", "strategy");
                activity.startReactNativeActivity("Leaderboard", bundle);
                activity.logEvent("Navigate RN Leaderboard", "Navigation");
                break;
            }
            case 6: {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is the store page for whatever package name this build runs
                // under.
                String sAux = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Clash Gear");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                activity.startActivity(Intent.createChooser(sendIntent, "Share via"));

                activity.logEvent("Navigate SHARE WITH FRIENDS", "Navigation");
                break;
            }
            case 7: {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack, and the document and
                // multiple-task flags open it as a separate task entry.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                activity.logEvent("Navigate Rate Us", "Navigation");
                break;
            }
            case 8: {
                Intent intent = new Intent(activity, MoreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.logEvent("Navigate MORE", "Navigation");
                break;
            }
        }
    }

    @Override
    public void onNotificationsUpdated() {
        Log.i(TAG8, "onNotificationRequestSuccess : called");
        // Rebuilding the menu reruns onCreateOptionsMenu, which redraws the bell badge from the
        // user's published count.
        invalidateOptionsMenu();
    }

    /**
     * Stores the filter so onServiceReady can repeat it, then empties the cached strategies and
     * heroSlots so old results do not mix with the new page, then asks the service for the
     * filtered load. The list is rebuilt later by onStrategiesLoaded or onStrategiesFailed.
     * appConfig must already be set, since it is used without a null check.
     */
    public void applyStrategyFilter(String keyword, int pageNumber, String category, String sortBy) {
        this.keyword = keyword;
        this.pageNumber = pageNumber;
        this.category = category;
        this.sortBy = sortBy;
        StrategyIndex cfg = appConfig;
        cfg.requests.clear();
        cfg.heroSlots = null;
        strategyService.requestFilteredStrategies(keyword, pageNumber, category, sortBy);
    }

    @Override
    public void onStrategiesLoaded() {
        Log.i(TAG8, "onStrategyLoadSuccess : called");
        // Success and failure take the same steps, so a failed load still shows whatever the store
        // holds, or the not-found message when the store is empty.
        Dialogs.dismissSafely(loadingDialog);
        strategyLoading = false;
        refreshStrategyList();
    }

    /**
     * Left empty: the browse lists on this screen do not change when these callbacks arrive.
     */
    @Override
    public void onStrategyDetailsLoaded() {
    }

    @Override
    public void onStrategyMissing() {
    }

    @Override
    public void onStrategiesFailed() {
        Log.e(TAG8, "onStrategyLoadFailed : called");
        Dialogs.dismissSafely(loadingDialog);
        strategyLoading = false;
        refreshStrategyList();
    }

    @Override
    public void onRequestsLoaded() {
        Log.d(TAG8, "onRequestLoadSuccess : called");
        Dialogs.dismissSafely(loadingDialog);
        requestLoading = false;
        refreshRequestList();
    }

    @Override
    public void onRequestsFailed() {
        Log.d(TAG8, "onRequestLoadFailed : called");
        Dialogs.dismissSafely(loadingDialog);
        requestLoading = false;
        refreshRequestList();
    }

    @Override
    public void onRequestRemoved() {
    }

    @Override
    public void onRequestSubmitted() {
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        Log.d(TAG8, "onConnectionChanged : hasConnection: " + connected);
        // On reconnect an ad load starts, each list is rebuilt unless its first load is still
        // pending, and the listeners are registered again; on loss of connection only the banner
        // changes.
        if (connected) {
            loadInterstitialAd();
            if (!strategyLoading)
                refreshStrategyList();
            if (!requestLoading)
                refreshRequestList();

            registerListeners();
        }
        // Runs in both cases; updateConnectionBanner asks c_2.X for the state itself instead of
        // using the connected argument.
        updateConnectionBanner();
    }

    /**
     * Success callback of fetchDynamicLink. Null data, missing link data or a null link string all
     * end with a log line and no navigation.
     */
    public void handleDynamicLink(b_2 dynamicLinkData) {
        if (dynamicLinkData == null) {
            Log.d(TAG8, "Dynamic Link data is not present");
            return;
        }

        Uri uri = null;
        DynamicLinkData dld = dynamicLinkData.a;
        if (dld != null && dld.b != null) {
            uri = Uri.parse(dld.b);
        }

        if (uri == null) {
            Log.d(TAG8, "No deep link exists in the dynamic link data");
            return;
        }
        Log.d(TAG8, "Deep Link Found: " + uri);

        // Paths are matched by prefix and exact segment count. For example, /home/strategies/abc
        // gives the segments home, strategies, abc: size 3 and id abc. /home/strategies/abc/x has
        // 4 segments and falls through to the last branch.
        Uri deepLink = Uri.parse(uri.toString());
        String path = deepLink.getPath();
        List<String> segments = deepLink.getPathSegments();
        Log.d(TAG8, "PATH: " + path);
        if (path.startsWith("/home/strategies/") && segments.size() == 3) {
            String strategyId = segments.get(2);
            Log.d(TAG8, "Identified as a Strategy deep link, strategy id= " + strategyId);
            // Request codes 4001 and 3001 are the ones onActivityResult answers by rebuilding both
            // lists.
            startStrategyDetailsActivity(BaseActivity.ScreenType.RemoteStrategyScreen, strategyId, 4001);
        } else if (path.startsWith("/home/requests/") && segments.size() == 3) {
            String requestId = segments.get(2);
            Log.d(TAG8, "Identified as a Request deep link, request id= " + requestId);
            startRequestDetailsActivity(BaseActivity.ScreenType.RequestStrategyScreen, requestId, 3001);
        } else if (path.startsWith("/profile/") && segments.size() == 2) {
            String userId = segments.get(1);
            Log.d(TAG8, "Identified as a Profile deep link, user id= " + userId);
            Bundle bundle = new Bundle();
            bundle.putString("uid", userId);
            startReactNativeActivity("PublicProfile", bundle);
        } else if (path.startsWith("/leaderboard/") && segments.size() == 2) {
            String boardId = segments.get(1);
            Log.d(TAG8, "Identified as a Leaderboard deep link, leaderboard id= " + boardId);
            Bundle bundle = new Bundle();
            bundle.putString("board_id", boardId);
            startReactNativeActivity("Leaderboard", bundle);
        } else {
            Log.d(TAG8, "We don't have a handler for this deep link yet");
        }
    }

    public final void updateLoginButtons() {
        // An empty userId means no signed-in user. INVISIBLE instead of GONE keeps the hidden
        // frame's space in the footer. Nothing changes while strategy is null.
        if (currentUser != null) {
            if (TextUtils.isEmpty(currentUser.userId)) {
                loginButtonFrame.setVisibility(View.VISIBLE);
                logoutButtonFrame.setVisibility(View.INVISIBLE);
            } else {
                loginButtonFrame.setVisibility(View.INVISIBLE);
                logoutButtonFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Leaves the header untouched while strategy is null. The name shows displayName and the
     * email view shows email, each with a fallback string when empty.
     */
    public final void updateDrawerHeader() {
        // The info icon in accent colour marks each incomplete state, and only a completed profile
        // switches to the green dot icon.
        MaterialDesignIconic.Icon mdi = MaterialDesignIconic.Icon.gmi_info;
        Log.d(TAG8, "updateDrawerHeader : called");
        if (currentUser != null) {
            if (!TextUtils.isEmpty(currentUser.displayName)) {
                accountName.setText("" + currentUser.displayName);
            } else {
                accountName.setText(getString(R.string.text_unknown_name));
            }
            if (!TextUtils.isEmpty(currentUser.email)) {
                accountEmail.setText("" + currentUser.email);
            } else {
                accountEmail.setText(getString(R.string.text_unknown_email));
            }
            // Status order: no userId means "account empty". Missing preferences, or preferences
            // with empty key and value, mean "not completed". Otherwise a green dot is shown with
            // key, or value when key is empty.
            if (TextUtils.isEmpty(currentUser.userId)) {
                IconicsDrawable icon = new IconicsDrawable(this);
                icon.icon(mdi);
                icon.color(getResources().getColor(R.color.colorAccent));
                icon.sizeDp(16);
                profileStatusIcon.setImageDrawable(icon);
                profileStatusText.setText(getString(R.string.text_profile_account_empty));
            } else {
                Timestamped preferences = currentUser.preferences;
                if (preferences == null) {
                    IconicsDrawable icon = new IconicsDrawable(this);
                    icon.icon(mdi);
                    icon.color(getResources().getColor(R.color.colorAccent));
                    icon.sizeDp(16);
                    profileStatusIcon.setImageDrawable(icon);
                    profileStatusText.setText(getString(R.string.text_profile_not_completed));
                } else {
                    if (TextUtils.isEmpty(preferences.displayName) && TextUtils.isEmpty(preferences.playerTag)) {
                        IconicsDrawable icon = new IconicsDrawable(this);
                        icon.icon(mdi);
                        icon.color(getResources().getColor(R.color.colorAccent));
                        icon.sizeDp(16);
                        profileStatusIcon.setImageDrawable(icon);
                        profileStatusText.setText(getString(R.string.text_profile_not_completed));
                    } else {
                        IconicsDrawable icon = new IconicsDrawable(this);
                        icon.icon(MaterialDesignIconic.Icon.gmi_dot_circle);
                        icon.color(getResources().getColor(R.color.md_green_A700));
                        icon.sizeDp(16);
                        profileStatusIcon.setImageDrawable(icon);
                        if (!TextUtils.isEmpty(preferences.displayName)) {
                            profileStatusText.setText("" + preferences.displayName);
                        } else {
                            profileStatusText.setText("" + preferences.playerTag);
                        }
                    }
                }
            }
            // A non-empty preferences.imageUrl goes to the image request, which uses the default
            // photo as its fallback. Otherwise the default photo is set directly.
            if (currentUser.preferences != null && !TextUtils.isEmpty(currentUser.preferences.imageUrl)) {
                Glide.with(this).
                load(currentUser.preferences.imageUrl).
                placeholder(R.drawable.account_photo_default).
                error(R.drawable.account_photo_default).
                circleCrop().
                into(accountPhoto);
            } else {
                accountPhoto.setImageResource(R.drawable.account_photo_default);
            }
        }
    }

    /**
     * Rebuilds the request list from the store's presets map, newest first by
     * RecentFirstComparator. It returns without work until both the request fragment and the store
     * exist, so callbacks that arrive before onServiceReady change nothing.
     */
    public final void refreshRequestList() {
        BrowseRequestFragment fragment = (BrowseRequestFragment) fragments[1];
        if (fragment != null) {
            StrategyIndex cfg = appConfig;
            if (cfg != null) {
                ArrayList<ListItem> items;
                // The copy and sort happen under the store's lock, so code that locks the same
                // object cannot change the map during iteration; everything after it works only on
                // the copy.
                synchronized (cfg) {
                    items = new ArrayList<>();
                    for (ListItem item : cfg.presets.values()) {
                        items.add(item);
                    }
                    Collections.sort(items, new RecentFirstComparator(cfg));
                }
                Log.d(BrowseRequestFragment.TAG, "updateRequestList : size : " + items.size());
                if (fragment.swipeLayout != null) {
                    if (fragment.swipeLayout.g()) {
                        fragment.swipeLayout.setRefreshing(false);
                    }
                    if (fragment.swipeLayout.f()) {
                        fragment.swipeLayout.setLoadingMore(false);
                        // filterMode holds the item count after the last load-more. An unchanged
                        // count means the page added nothing: 20 before and 20 after shows the
                        // no-more toast and logs the event, while 20 then 30 stores 30.
                        if (fragment.filterMode != items.size()) {
                            fragment.filterMode = items.size();
                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.toast_no_more_request_text), Toast.LENGTH_SHORT).show();
                            fragment.activity.logEventWithAction("Load More Returned Zero", "Browse Request", "Load More returned zero items");
                        }
                    }
                }
                if (fragment.loadingContainer != null) {
                    // An empty result shows the loading container with its progress hidden and the
                    // not-found text, so the container also serves as the empty state.
                    if (items.isEmpty()) {
                        fragment.loadingContainer.setVisibility(View.VISIBLE);
                        fragment.loadingProgress.hide();
                        fragment.loadingText.setText(fragment.getString(R.string.text_request_not_found));
                    } else {
                        fragment.loadingContainer.setVisibility(View.GONE);
                    }
                }
                RequestListAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    // The adapter is cleared and refilled in two steps, each locked on the
                    // adapter, then notified once so the whole list redraws.
                    synchronized (adapter) {
                        adapter.items.clear();
                    }
                    RequestListAdapter refreshedAdapter = fragment.adapter;
                    synchronized (refreshedAdapter) {
                        refreshedAdapter.items.addAll(items);
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The banner shows when c_2.X returns false for this activity; INVISIBLE, not GONE, keeps its
     * layout space while it is hidden.
     */
    public void updateConnectionBanner() {
        if (!c.a.a.d.c_2.X(this)) {
            Log.e(TAG8, "INTERNET : GONE");
            customSnackbar.setVisibility(View.VISIBLE);
        } else {
            customSnackbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same flow as refreshRequestList, but it reads the store's requests map, sorts with
     * RecentFirstComparatorAlt, tracks the load-more count in resultCount, and hands the current
     * user to the adapter.
     */
    public final void refreshStrategyList() {
        BrowseStrategyFragment fragment = (BrowseStrategyFragment) fragments[0];
        if (fragment != null) {
            StrategyIndex cfg = appConfig;
            if (cfg != null) {
                ItemStore loginState = currentUser;
                ArrayList<ListItem> items;
                synchronized (cfg) {
                    items = new ArrayList<>();
                    for (ListItem item : cfg.requests.values()) {
                        items.add(item);
                    }
                    Log.d("h0", "getUploadedLayouts : size : " + items.size());
                    Collections.sort(items, new RecentFirstComparatorAlt(cfg));
                }
                Log.e(BrowseStrategyFragment.TAG, "strategyList: " + items.size());
                if (fragment.swipeLayout != null) {
                    if (fragment.swipeLayout.g()) {
                        fragment.swipeLayout.setRefreshing(false);
                    }
                    if (fragment.swipeLayout.f()) {
                        fragment.swipeLayout.setLoadingMore(false);
                        if (fragment.resultCount != items.size()) {
                            fragment.resultCount = items.size();
                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.toast_no_more_strategy_text), Toast.LENGTH_SHORT).show();
                            fragment.activity.logEventWithAction("Load More Returned Zero", "Browse Strategy", "Load More returned zero items");
                        }
                    }
                }
                if (fragment.loadingContainer != null) {
                    if (items.isEmpty()) {
                        fragment.loadingContainer.setVisibility(View.VISIBLE);
                        fragment.loadingProgress.hide();
                        fragment.loadingText.setText(fragment.getString(R.string.text_strategy_not_found));
                    } else {
                        fragment.loadingContainer.setVisibility(View.GONE);
                    }
                }
                if (fragment.adapter != null) {
                    Log.d(BrowseStrategyFragment.TAG, "strategyList: " + items.size());
                    StrategyListAdapter adapter = fragment.adapter;
                    // Every rebuild points the adapter at the current user object, so after
                    // onUserChanged clears that object in place the list is redrawn against the
                    // cleared favourites and likes.
                    adapter.favouriteStore = loginState;
                    synchronized (adapter) {
                        adapter.items.clear();
                    }
                    StrategyListAdapter refreshedAdapter = fragment.adapter;
                    synchronized (refreshedAdapter) {
                        refreshedAdapter.items.addAll(items);
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Passes the mode to whichever fragments exist; onOptionsItemSelected uses 1 for list and 2
     * for grid, the same values it stores under remote_layout_view_id.
     */
    public final void setViewMode(int viewMode) {
        BrowseStrategyFragment strategyFragment = (BrowseStrategyFragment) fragments[0];
        BrowseRequestFragment requestFragment = (BrowseRequestFragment) fragments[1];
        if (strategyFragment != null) {
            strategyFragment.updateView(viewMode);
        }
        if (requestFragment != null) {
            requestFragment.updateView(viewMode);
        }
    }

    @Override
    public void onUserChanged(FirebaseUser user) {
        Log.d(TAG8, "onAccountUpdate : called");
        // Only sign-out is handled: a null user clears every user field in place. preferences gets
        // a new empty Timestamped instead of null. Since userId is empty, the header shows the
        // "account empty" status.
        if (user == null) {
            if (currentUser != null) {
                currentUser.displayName = "";
                currentUser.email = "";
                currentUser.imageUrl = "";
                currentUser.userId = "";
                currentUser.providerIds.clear();
                currentUser.ownerId = "";
                currentUser.favoriteStrategies.clear();
                currentUser.likedStrategies.clear();
                currentUser.dislikedStrategies.clear();
                currentUser.preferences = new Timestamped();
            }
            // The header, login buttons and strategy list are redrawn so the drawer and the cards
            // stop showing the previous user's state.
            updateDrawerHeader();
            updateLoginButtons();
            refreshStrategyList();
        }
    }

    @Override
    public void onUserDataUpdated() {
        Log.d(TAG8, "onUserDataUpdate : called");
        // Rebuilt unless the first strategy load is still pending; that load's callback rebuilds
        // the list when it finishes.
        if (!strategyLoading)
            refreshStrategyList();
    }

    @Override
    public void onProfileUpdated() {
        Log.d(TAG8, "onUserProfileUpdate : called");
        updateDrawerHeader();
    }

    @Override
    public void onActionSucceeded() {
    }

    @Override
    public void onActionFailed() {
    }

    @Override
    public void onNotificationsFailed() {
        Log.e(TAG8, "onNotificationRequestFailed : called");
    }

    @Override
    public void onNoMoreNotifications() {
    }

    @Override
    public void onUserNotSignedIn() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG8, "onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);
        // Any result other than RESULT_OK ends with showOnlyInterstitialAd(false) and nothing
        // else.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                Log.d(TAG8, "onActivityResult : loadStrategy");
                // Code 1001 first switches currentScreen to the local screen. With an ad loaded,
                // the ad is shown and the show count reset; otherwise the local strategies screen
                // opens at once.
                currentScreen = BaseActivity.ScreenType.LocalStrategyScreen;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    resetAdShowCount();
                } else {
                    startLocalStrategiesActivity();
                }
            } else if (requestCode == 8001) {
                showOnlyInterstitialAd(true);
            } else if (requestCode == 11001) {

            } else if (requestCode == 3001 || requestCode == 2001 || requestCode == 4001) {
                // 3001 (uploads or a request link), 2001 (favourites) and 4001 (a strategy link)
                // can change store data, so both lists are rebuilt before the ad check.
                refreshRequestList();
                refreshStrategyList();
                showOnlyInterstitialAd(false);
            }
        } else {
            showOnlyInterstitialAd(false);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerResult != null && drawerResult.b()) {
            drawerResult.a();
        } else {
            boolean enabled = d.k.c.x.f_2.d().c("app_rater_enabled");
            Log.e(TAG8, "showAppRate appRaterEnabled: " + enabled);
            if (enabled) {
                try {
                    // A stored no_thanks answer skips the rate dialog for good and goes straight
                    // to the close dialog.
                    boolean refuseClick = AppPrefs.getBoolean(this, "no_thanks", false);
                    if (refuseClick) {
                        Dialogs.showCloseAppDialog(this);
                    } else {
                        // The count rises by one on each back press that reaches this point and is
                        // written with commit() before the choice is made. A count of 1 shows the
                        // rate dialog, 2 to 4 show the close dialog, and from 5 on every back
                        // press shows the rate dialog again.
                        int launch_count = PreferenceManager.getDefaultSharedPreferences(this).getInt("app_launch_count", 0);
                        launch_count++;
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("app_launch_count", launch_count).commit();
                        // The first-launch time is recorded once, while the stored value is still
                        // 0; this method does not read it afterwards.
                        Long date_firstLaunch = Long.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getLong("app_first_launch_date", 0));
                        if (date_firstLaunch == 0) {
                            date_firstLaunch = System.currentTimeMillis();
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("app_first_launch_date", date_firstLaunch).commit();
                        }
                        if (launch_count == 1) {
                            Dialogs.showRateDialog(this);
                        } else if (launch_count > 4) {
                            Dialogs.showRateDialog(this);
                        } else {
                            Dialogs.showCloseAppDialog(this);
                        }
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            } else {
                Dialogs.showCloseAppDialog(this);
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Position values for the header items built below: TOP when the padding flag is set, NONE
        // otherwise.
        d.q.d.y.f_2.b_2 positionTop = d.q.d.y.f_2.b_2.TOP;
        d.q.d.y.f_2.b_2 positionNone = d.q.d.y.f_2.b_2.NONE;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar(getString(R.string.app_name), false);
        // Both intent handlers run on every create; onNewIntent runs them again for intents that
        // reach an existing instance.
        handleFcmNotification();
        fetchDynamicLink();
        loadInterstitialAd();
        mainContent = (CoordinatorLayout) findViewById(R.id.main_content);
        // One dialog instance serves every load; the load callbacks only dismiss it.
        loadingDialog = Dialogs.createTitledDialog(this,
                getString(R.string.pro_dialog_text_load_strategy_title),
                getString(R.string.pro_dialog_text_load_strategy_content));
        //Init FAB
        fabHidden = (FloatingActionButton) findViewById(R.id.fab_hidden);
        fabMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        Drawable fabIcon = AppCompatResources.getDrawable(this, R.drawable.ic_fab_menu);
        fabMenu.setImageDrawable(fabIcon);
        fabMenu.setClosedOnTouchOutside(true);
        fabMenu.setOnMenuButtonClickListener(new FabToggleListener(this));
        fabNewStrategy = (FloatingActionButton) findViewById(R.id.fab_new_strategy);
        Drawable fabNewStrategyIcon = AppCompatResources.getDrawable(this, R.drawable.ic_fab_new_strategy);
        fabNewStrategy.setImageDrawable(fabNewStrategyIcon);
        fabNewStrategy.setOnClickListener(new FabNewStrategyListener(this));
        fabNewRequest = (FloatingActionButton) findViewById(R.id.fab_new_request);
        Drawable fabNewRequestIcon = AppCompatResources.getDrawable(this, R.drawable.ic_fab_new_request);
        fabNewRequest.setImageDrawable(fabNewRequestIcon);
        fabNewRequest.setOnClickListener(new FabNewRequestListener(this));
        // The typeface comes from assets/fonts/proxima_nova_bold.otf; createFromAsset throws if
        // that file is missing.
        Typeface proximaNovaBold = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "proxima_nova_bold.otf"));
        fabMenu.setLabelTypeface(proximaNovaBold);
        //Init Bottom Navigation
        strategyTab = (LinearLayout) findViewById(R.id.ll_strategy_tab);
        strategyTab.setOnClickListener(new NavigationClickListener(this));
        requestTab = (LinearLayout) findViewById(R.id.ll_request_tab);
        requestTab.setOnClickListener(new MainNavigationClickListener(this));
        strategyTabText = (TextView) findViewById(R.id.tv_tab_strategies);
        requestTabText = (TextView) findViewById(R.id.tv_tab_requests);
        // The strategy tab starts selected, with primary colour and a selected icon, to match the
        // fragment shown below.
        strategyTabText.setTextColor(getResources().getColor(R.color.colorPrimary));
        requestTabText.setTextColor(getResources().getColor(R.color.grey600));
        strategyTabIcon = (ImageView) findViewById(R.id.iv_tab_strategies);
        requestTabIcon = (ImageView) findViewById(R.id.iv_tab_request);
        strategyTabIcon.setSelected(true);
        requestTabIcon.setSelected(false);
        strategyFragment = new BrowseStrategyFragment();
        requestFragment = new BrowseRequestFragment();
        // Both fragments share one container and are only hidden and shown, so each keeps its
        // adapter and list state when tabs switch.
        fragments = new Fragment[]{strategyFragment,
                requestFragment};
        // commit() schedules the transaction instead of running it at once, so the fragment
        // objects exist right away but their views may not; the refresh methods null-check each
        // view for that reason.
        getSupportFragmentManager().beginTransaction().
                add(R.id.fragment_container, strategyFragment).
                add(R.id.fragment_container, requestFragment).
                hide(requestFragment).
                show(strategyFragment).
                commit();
        customSnackbar = (RelativeLayout) findViewById(R.id.custom_snackbar);
        ImageView customImage = (ImageView) findViewById(R.id.custom_snackbar_image);
        IconicsDrawable customImageIcon = new IconicsDrawable(this);
        customImageIcon.icon(MaterialDesignIconic.Icon.gmi_wifi_off);
        customImageIcon.color(getResources().getColor(R.color.app_black));
        customImageIcon.sizeDp(getResources().getInteger(R.integer.settings_list_icon_size));
        customImage.setImageDrawable(customImageIcon);
        TextView customText = (TextView) findViewById(R.id.custom_snackbar_text);
        customText.setText("" + getString(R.string.snackbar_text_internet_connection_disabled));
        Button customButton = (Button) findViewById(R.id.custom_snackbar_button);
        customButton.setOnClickListener(new HideViewClickListener(this));
        //NOTE: Init Navigation Drawer
        View accountHeaderView = getLayoutInflater().inflate(R.layout.drawer_custom_header, null, false);
        accountHeaderView.setOnClickListener(new ProfileClickListener(this));
        accountPhoto = (BezelImageView) accountHeaderView.findViewById(R.id.material_drawer_account_header_photo);
        accountName = (TextView) accountHeaderView.findViewById(R.id.material_drawer_account_header_name);
        accountEmail = (TextView) accountHeaderView.findViewById(R.id.material_drawer_account_header_email);
        profileStatusIcon = (ImageView) accountHeaderView.findViewById(R.id.material_drawer_account_header_profile_status_icon);
        profileStatusText = (TextView) accountHeaderView.findViewById(R.id.material_drawer_account_header_profile_status_text);
        // Account header
        d.q.d.b_2 headerBuilder = new d.q.d.b_2();
        headerBuilder.G = accountHeaderView;
        headerBuilder.j = this;
        headerBuilder.r_2 = new d_2(R.drawable.drawer_header);
        headerBuilder.k = false;
        headerBuilder.K = savedInstanceState;
        // G was set just above, so the fallback inflation of the default header layout does not
        // run here.
        if (headerBuilder.G == null) {
            Activity headerActivity = headerBuilder.j;
            if (headerActivity == null) {
                throw new RuntimeException("please pass an activity first to use this call");
            }
            headerBuilder.G = headerActivity.getLayoutInflater().inflate(s.material_drawer_header, null, false);
        }
        headerBuilder.b = headerBuilder.G.findViewById(r.material_drawer_account_header);
        headerBuilder.a = (Guideline) headerBuilder.G.findViewById(r.material_drawer_statusbar_guideline);
        // With k false, the height is 0.5625 of the width returned by S; a width of 320 px gives a
        // height of 180 px.
        int minHeaderHeight = headerBuilder.j.getResources().getDimensionPixelSize(p.material_drawer_account_header_height);
        int headerStatusBarHeight = d.m.a.s.U(headerBuilder.j, true);
        int headerHeight;
        if (headerBuilder.k) {
            headerHeight = headerBuilder.j.getResources()
                    .getDimensionPixelSize(p.material_drawer_account_header_height_compact);
        } else {
            double drawerWidth = d.m.a.s.S(headerBuilder.j);
            headerHeight = (int) (drawerWidth * 0.5625);
        }
        // When q is set on API 21 or later, the guideline sits at the status-bar height and the
        // non-compact height keeps at least the minimum below the bar. Example: a width of 280
        // gives 157; 157 minus a 24 px bar is 133, which does not exceed a minimum of 148, so the
        // height becomes 148 plus 24, that is 172.
        if (headerBuilder.q && Build.VERSION.SDK_INT >= 21) {
            headerBuilder.a.setGuidelineBegin(headerStatusBarHeight);
            if (headerBuilder.k) {
                headerHeight += headerStatusBarHeight;
            } else if (headerHeight - headerStatusBarHeight <= minHeaderHeight) {
                headerHeight = minHeaderHeight + headerStatusBarHeight;
            }
        }
        View headerRoot = headerBuilder.G;
        if (headerRoot != null) {
            ViewGroup.LayoutParams headerParams = headerRoot.getLayoutParams();
            if (headerParams != null) {
                headerParams.height = headerHeight;
                headerBuilder.G.setLayoutParams(headerParams);
            }
            View headerContainer = headerBuilder.G.findViewById(r.material_drawer_account_header);
            if (headerContainer != null) {
                ViewGroup.LayoutParams containerParams = headerContainer.getLayoutParams();
                if (containerParams != null) {
                    containerParams.height = headerHeight;
                    headerContainer.setLayoutParams(containerParams);
                }
            }
            View headerBackground = headerBuilder.G.findViewById(r.material_drawer_account_header_background);
            if (headerBackground != null) {
                ViewGroup.LayoutParams backgroundParams = headerBackground.getLayoutParams();
                backgroundParams.height = headerHeight;
                headerBackground.setLayoutParams(backgroundParams);
            }
        }
        ImageView headerBackgroundImage = headerBuilder.c = (ImageView) headerBuilder.G.findViewById(r.material_drawer_account_header_background);
        d.q.e.f.a_2.c(headerBuilder.r_2, headerBackgroundImage, "ACCOUNT_HEADER");
        ImageView.ScaleType headerScaleType = headerBuilder.s;
        if (headerScaleType != null) {
            headerBuilder.c.setScaleType(headerScaleType);
        }
        c_2 headerDrawer = headerBuilder.J;
        if (headerDrawer != null) {
            View headerContent = headerBuilder.G;
            boolean headerPadding = headerBuilder.o;
            boolean headerDivider = headerBuilder.p;
            headerDrawer.a.V.clear();
            if (headerPadding) {
                d.q.b.m_2 headerAdapter = headerDrawer.a.V;
                d.q.d.y.k.a_2[] headerItems = new d.q.d.y.k.a_2[1];
                d.q.d.y.f_2 headerItem = new d.q.d.y.f_2();
                headerItem.k = headerContent;
                headerItem.m = headerDivider;
                headerItem.j = null;
                headerItem.l = positionTop;
                headerItems[0] = headerItem;
                headerAdapter.c(headerItems);
            } else {
                d.q.b.m_2 headerAdapter = headerDrawer.a.V;
                d.q.d.y.k.a_2[] headerItems = new d.q.d.y.k.a_2[1];
                d.q.d.y.f_2 headerItem = new d.q.d.y.f_2();
                headerItem.k = headerContent;
                headerItem.m = headerDivider;
                headerItem.j = null;
                headerItem.l = positionNone;
                headerItems[0] = headerItem;
                headerAdapter.c(headerItems);
            }
            ViewGroup headerRecycler = headerDrawer.a.S;
            headerRecycler.setPadding(headerRecycler.getPaddingLeft(), 0, headerDrawer.a.S.getPaddingRight(), headerDrawer.a.S.getPaddingBottom());
        }
        // The activity reference is dropped once the header is built; a_2 keeps the builder, which
        // the drawer code reads back through its field a.
        headerBuilder.j = null;
        accountHeader = new a_2(headerBuilder);
        // Inflated with no parent and wired to both sign-in and sign-out; updateLoginButtons later
        // decides which frame is visible.
        stickyFooter = (FrameLayout) getLayoutInflater().inflate(R.layout.sticky_drawer_footer, null, false);
        loginButtonFrame = (FrameLayout) stickyFooter.findViewById(R.id.cus_sdf_frame_login);
        loginButtonFrame.setOnClickListener(new SignInClickListener(this));
        logoutButtonFrame = (FrameLayout) stickyFooter.findViewById(R.id.cus_sdf_frame_logout);
        logoutButtonFrame.setOnClickListener(new SignOutClickListener(this));
        // Drawer
        l_2 drawerBuilder = new l_2();
        drawerBuilder.f = (ViewGroup) findViewById(android.R.id.content);
        drawerBuilder.d = this;
        drawerBuilder.e = new LinearLayoutManager(this);
        drawerBuilder.w = accountHeader;
        drawerBuilder.x = false;
        drawerBuilder.j = toolbar;
        drawerBuilder.m = true;
        drawerBuilder.h = true;
        drawerBuilder.k = false;
        drawerBuilder.l = false;
        drawerBuilder.h = true;
        // Ten entries. The identifiers 1 to 8 on the h_2 items are the values
        // handleDrawerSelection switches on; the g_2 entries at indexes 4 and 6 get no identifier
        // here.
        d.q.d.y.k.a_2[] drawerItems = new d.q.d.y.k.a_2[10];
        d.q.d.y.h_2 homeItem = new d.q.d.y.h_2();
        homeItem.v(R.string.drawer_item_home);
        homeItem.u(MaterialDesignIconic.Icon.gmi_home);
        homeItem.a = 1L;
        homeItem.e = true;
        drawerItems[0] = homeItem;
        d.q.d.y.h_2 myStrategiesItem = new d.q.d.y.h_2();
        myStrategiesItem.v(R.string.drawer_item_my_strategies);
        myStrategiesItem.u(MaterialDesignIconic.Icon.gmi_collection_folder_image);
        myStrategiesItem.a = 2L;
        myStrategiesItem.e = false;
        drawerItems[1] = myStrategiesItem;
        d.q.d.y.h_2 myUploadsItem = new d.q.d.y.h_2();
        myUploadsItem.v(R.string.drawer_item_my_uploads);
        myUploadsItem.u(MaterialDesignIconic.Icon.gmi_upload);
        myUploadsItem.a = 3L;
        myUploadsItem.e = false;
        drawerItems[2] = myUploadsItem;
        d.q.d.y.h_2 favouriteItem = new d.q.d.y.h_2();
        favouriteItem.v(R.string.drawer_item_favourite);
        favouriteItem.u(MaterialDesignIconic.Icon.gmi_favorite);
        favouriteItem.a = 4L;
        favouriteItem.e = false;
        drawerItems[3] = favouriteItem;
        drawerItems[4] = new d.q.d.y.g_2();
        d.q.d.y.h_2 leaderboardItem = new d.q.d.y.h_2();
        // The only item labelled by a literal string instead of a string resource.
        leaderboardItem.l = new e_2("Leaderboard");
        leaderboardItem.u(MaterialDesignIconic.Icon.gmi_view_dashboard);
        leaderboardItem.a = 5L;
        leaderboardItem.e = false;
        drawerItems[5] = leaderboardItem;
        drawerItems[6] = new d.q.d.y.g_2();
        d.q.d.y.h_2 shareItem = new d.q.d.y.h_2();
        shareItem.v(R.string.drawer_item_share);
        shareItem.u(MaterialDesignIconic.Icon.gmi_share);
        shareItem.a = 6L;
        shareItem.e = false;
        drawerItems[7] = shareItem;
        d.q.d.y.h_2 rateItem = new d.q.d.y.h_2();
        rateItem.v(R.string.drawer_item_rate_me);
        rateItem.u(MaterialDesignIconic.Icon.gmi_star);
        rateItem.a = 7L;
        rateItem.e = false;
        drawerItems[8] = rateItem;
        d.q.d.y.h_2 moreItem = new d.q.d.y.h_2();
        moreItem.v(R.string.drawer_item_more);
        moreItem.u(MaterialDesignIconic.Icon.gmi_more_horiz);
        moreItem.a = 8L;
        moreItem.e = false;
        drawerItems[9] = moreItem;
        drawerBuilder.W.c(drawerItems);
        // R set to 1 names the Home item's identifier as the starting selection; the search
        // further down turns it into a list position.
        drawerBuilder.R = 1L;
        drawerBuilder.g0 = new ItemSelectListener(this);
        drawerBuilder.K = stickyFooter;
        drawerBuilder.n0 = savedInstanceState;
        // a marks a builder that has already been built: a second build throws, and the flag is
        // set before any other work is done.
        if (drawerBuilder.a) {
            throw new RuntimeException("you must not reuse a DrawerBuilder builder");
        }
        Activity drawerActivity = drawerBuilder.d;
        if (drawerActivity == null) {
            throw new RuntimeException("please pass an activity");
        }
        drawerBuilder.a = true;
        if (drawerBuilder.o == null) {
            if (Build.VERSION.SDK_INT < 21) {
                drawerBuilder.o = (DrawerLayout) drawerActivity.getLayoutInflater().inflate(s.material_drawer_fits_not, drawerBuilder.f, false);
            } else {
                drawerBuilder.o = (DrawerLayout) drawerActivity.getLayoutInflater().inflate(s.material_drawer, drawerBuilder.f, false);
            }
        }
        Activity rootActivity = drawerBuilder.d;
        rootActivity.findViewById(android.R.id.content);
        ViewGroup rootView = drawerBuilder.f;
        boolean fullscreen = drawerBuilder.n;
        boolean translucentStatusBar = drawerBuilder.h;
        boolean translucentNavigationBar = drawerBuilder.l;
        ViewGroup drawerContainer = drawerBuilder.o;
        if (drawerContainer == null) {
            throw new RuntimeException("please pass a container");
        }
        // The activity's current layout is moved into the new drawer container, which then takes
        // its place under the content root; setContentView must therefore run before this in
        // onCreate.
        View contentView = rootView.getChildAt(0);
        rootView.removeView(contentView);
        drawerContainer.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        rootView.addView(drawerContainer, new ViewGroup.LayoutParams(-1, -1));
        // h was set true and l false above, so on API 21 or later the status-bar adjustments apply
        // and the navigation-bar one does not.
        if (fullscreen) {
            rootActivity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        if (translucentNavigationBar && Build.VERSION.SDK_INT >= 21) {
            d.m.a.s.W0(rootActivity, 134217728, true);
        }
        if (translucentStatusBar && Build.VERSION.SDK_INT >= 21) {
            rootActivity.getWindow().addFlags(Integer.MIN_VALUE);
        }
        if (translucentStatusBar && Build.VERSION.SDK_INT >= 21) {
            d.m.a.s.W0(rootActivity, 67108864, false);
            rootActivity.getWindow().setStatusBarColor(0);
        }
        Activity toggleActivity = drawerBuilder.d;
        d.q.d.e_2 toolbarNavigationListener = new d.q.d.e_2(drawerBuilder);
        // A toggle is built only when z is set, no toggle exists yet and there is a toolbar; its
        // indicator is turned off and replaced with the menu toggle icon, then synced.
        if (drawerBuilder.z && drawerBuilder.A == null) {
            Toolbar toggleToolbar = drawerBuilder.j;
            if (toggleToolbar != null) {
                (drawerBuilder.A = new d.q.d.f_2(drawerBuilder, toggleActivity, drawerBuilder.o, toggleToolbar, d.q.d.t.material_drawer_open, d.q.d.t.material_drawer_close))
                        .setDrawerIndicatorEnabled(false);
                drawerBuilder.A.setHomeAsUpIndicator(d.q.d.q.ic_menu_toggle);
                drawerBuilder.A.syncState();
            }
        }
        Toolbar drawerToolbar = drawerBuilder.j;
        // One listener serves both the toolbar's navigation click and the toggle's click; without
        // a toggle, a plain g_2 drawer listener is added instead.
        if (drawerToolbar != null) {
            drawerToolbar.setNavigationOnClickListener(toolbarNavigationListener);
        }
        ActionBarDrawerToggle drawerToggle = drawerBuilder.A;
        if (drawerToggle != null) {
            drawerToggle.setToolbarNavigationClickListener(toolbarNavigationListener);
            drawerBuilder.o.addDrawerListener(drawerBuilder.A);
        } else {
            drawerBuilder.o.addDrawerListener(new d.q.d.g_2(drawerBuilder));
        }
        (drawerBuilder.p = (ScrimInsetsRelativeLayout) drawerBuilder.d.getLayoutInflater().inflate(s.material_drawer_slider, drawerBuilder.o, false))
                .setBackgroundColor(d.m.a.s.b0(drawerBuilder.d, n_2.material_drawer_background, d.q.d.o.material_drawer_background));
        // Gravity and width are set on the slider's params. When v holds either of the two values
        // tested, the margin moves to the other side. The width is u when u is 0 or more,
        // otherwise the width returned by S.
        DrawerLayout.LayoutParams sliderParams = (DrawerLayout.LayoutParams) drawerBuilder.p.getLayoutParams();
        if (sliderParams != null) {
            sliderParams.gravity = drawerBuilder.v;
            Integer drawerGravity = drawerBuilder.v;
            if (drawerGravity != null && (drawerGravity.intValue() == 5 || drawerBuilder.v.intValue() == 8388613)) {
                sliderParams.rightMargin = 0;
                sliderParams.setMarginEnd(0);
                sliderParams.leftMargin = drawerBuilder.d.getResources().getDimensionPixelSize(p.material_drawer_margin);
                sliderParams.setMarginEnd(drawerBuilder.d.getResources().getDimensionPixelSize(p.material_drawer_margin));
            }
            int drawerWidthPx = drawerBuilder.u;
            if (drawerWidthPx > -1) {
                sliderParams.width = drawerWidthPx;
            } else {
                sliderParams.width = d.m.a.s.S(drawerBuilder.d);
            }
            drawerBuilder.p.setLayoutParams(sliderParams);
        }
        if (Build.VERSION.SDK_INT < 21 && drawerBuilder.o != null) {
            if (ViewCompat.getLayoutDirection(drawerBuilder.f) == 0) {
                drawerBuilder.o.setDrawerShadow(drawerBuilder.v.intValue() == 8388611 ? d.q.d.q.material_drawer_shadow_right
                        : d.q.d.q.material_drawer_shadow_left, drawerBuilder.v.intValue());
            } else {
                drawerBuilder.o.setDrawerShadow(drawerBuilder.v.intValue() == 8388611 ? d.q.d.q.material_drawer_shadow_left
                        : d.q.d.q.material_drawer_shadow_right, drawerBuilder.v.intValue());
            }
        }
        // The list is created only when S is unset: no fading edge, no clipping to padding, and a
        // top padding of U's status-bar height unless n is set.
        View recyclerContainer = drawerBuilder.S;
        if (recyclerContainer == null) {
            recyclerContainer = LayoutInflater.from(drawerBuilder.d).inflate(s.material_drawer_recycler_view, drawerBuilder.p, false);
            (drawerBuilder.S = (RecyclerView) recyclerContainer.findViewById(r.material_drawer_recycler_view)).setItemAnimator(drawerBuilder.Z);
            drawerBuilder.S.setFadingEdgeLength(0);
            drawerBuilder.S.setClipToPadding(false);
            drawerBuilder.S.setLayoutManager(drawerBuilder.e);
            int topPadding = !drawerBuilder.n ? d.m.a.s.U(drawerBuilder.d, false) : 0;
            int orientation = drawerBuilder.d.getResources().getConfiguration().orientation;
            int bottomPadding;
            // Bottom padding applies only when k or m is set (m was set true above), on API 21 or
            // later, and n is unset. Orientation 1 always gets it. Orientation 2 gets it unless
            // the device counts as a phone (sides unequal and smallest width under 600 dp) held
            // wider than tall. Any other orientation gets 0.
            if ((drawerBuilder.k || drawerBuilder.m) && Build.VERSION.SDK_INT >= 21 && !drawerBuilder.n) {
                if (orientation != 1) {
                    if (orientation != 2) {
                        bottomPadding = 0;
                    } else {
                        Context orientationContext = drawerBuilder.d;
                        WindowManager windowManager = (WindowManager) orientationContext.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics metrics = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(metrics);
                        Configuration configuration = orientationContext.getResources().getConfiguration();
                        boolean isPhone = metrics.widthPixels != metrics.heightPixels && configuration.smallestScreenWidthDp < 600;
                        if (isPhone && metrics.widthPixels >= metrics.heightPixels) {
                            bottomPadding = 0;
                        } else {
                            bottomPadding = d.m.a.s.R(drawerBuilder.d);
                        }
                    }
                } else {
                    bottomPadding = d.m.a.s.R(drawerBuilder.d);
                }
            } else {
                bottomPadding = 0;
            }
            drawerBuilder.S.setPadding(0, topPadding, 0, bottomPadding);
        }
        // Weight 1 lets the list fill the slider height that the header and footer leave free.
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(-1, -1);
        recyclerParams.weight = 1.0F;
        drawerBuilder.p.addView(recyclerContainer, recyclerParams);
        if (drawerBuilder.i) {
            View innerShadow = drawerBuilder.p.findViewById(r.material_drawer_inner_shadow);
            innerShadow.setVisibility(View.VISIBLE);
            innerShadow.bringToFront();
            if (drawerBuilder.v.intValue() == 8388611) {
                innerShadow.setBackgroundResource(d.q.d.q.material_drawer_shadow_left);
            } else {
                innerShadow.setBackgroundResource(d.q.d.q.material_drawer_shadow_right);
            }
        }
        // Background precedence runs colour int q, then colour resource r, then drawable s, then
        // drawable resource t; an unset q is 0 and an unset resource is -1.
        int sliderBackgroundColor = drawerBuilder.q;
        if (sliderBackgroundColor != 0) {
            drawerBuilder.p.setBackgroundColor(sliderBackgroundColor);
        } else {
            int sliderBackgroundColorRes = drawerBuilder.r;
            if (sliderBackgroundColorRes != -1) {
                drawerBuilder.p.setBackgroundColor(ContextCompat.getColor(drawerBuilder.d, sliderBackgroundColorRes));
            } else {
                Drawable sliderBackground = drawerBuilder.s;
                if (sliderBackground != null) {
                    ViewCompat.setBackground(drawerBuilder.p, sliderBackground);
                } else {
                    int sliderBackgroundRes = drawerBuilder.t;
                    if (sliderBackgroundRes != -1) {
                        View slider = drawerBuilder.p;
                        ViewCompat.setBackground(slider, ContextCompat.getDrawable(slider.getContext(), sliderBackgroundRes));
                    }
                }
            }
        }
        // With x false, as set above, the header view goes to C, with divider p and padding o read
        // from the header builder, so it becomes a list item instead of a sticky header.
        a_2 drawerAccountHeader = drawerBuilder.w;
        if (drawerAccountHeader != null) {
            if (drawerBuilder.x) {
                drawerBuilder.G = drawerAccountHeader.a.G;
            } else {
                d.q.d.b_2 headerSource = drawerAccountHeader.a;
                drawerBuilder.C = headerSource.G;
                drawerBuilder.D = headerSource.p;
                drawerBuilder.E = headerSource.o;
            }
        }
        // Sticky-header path, used only when G is set: the header is placed first in the slider
        // and the list below it, with elevation on API 21 or later or a shadow view before that.
        if (drawerBuilder.G != null) {
            RelativeLayout.LayoutParams stickyHeaderParams = new RelativeLayout.LayoutParams(-1, -2);
            stickyHeaderParams.addRule(10, 1);
            drawerBuilder.G.setId(r.material_drawer_sticky_header);
            drawerBuilder.p.addView(drawerBuilder.G, 0, stickyHeaderParams);
            RelativeLayout.LayoutParams belowHeaderParams = (RelativeLayout.LayoutParams) drawerBuilder.S.getLayoutParams();
            belowHeaderParams.addRule(3, r.material_drawer_sticky_header);
            drawerBuilder.S.setLayoutParams(belowHeaderParams);
            drawerBuilder.G.setBackgroundColor(d.m.a.s.b0(drawerBuilder.d, n_2.material_drawer_background, d.q.d.o.material_drawer_background));
            if (drawerBuilder.H) {
                if (Build.VERSION.SDK_INT >= 21) {
                    drawerBuilder.G.setElevation(d.m.a.s.j(4.0F, drawerBuilder.d));
                } else {
                    View headerShadow = new View(drawerBuilder.d);
                    headerShadow.setBackgroundResource(d.q.d.q.material_drawer_shadow_bottom);
                    drawerBuilder.p.addView(headerShadow, -1, (int) d.m.a.s.j(4.0F, drawerBuilder.d));
                    RelativeLayout.LayoutParams headerShadowParams = (RelativeLayout.LayoutParams) headerShadow.getLayoutParams();
                    headerShadowParams.addRule(3, r.material_drawer_sticky_header);
                    headerShadow.setLayoutParams(headerShadowParams);
                }
            }
            drawerBuilder.S.setPadding(0, 0, 0, 0);
        }
        // C needs the list S. It is added to adapter V as one item, TOP or NONE according to E,
        // and then the list's top padding is zeroed so the header sits flush.
        if (drawerBuilder.C != null) {
            if (drawerBuilder.S == null) {
                throw new RuntimeException("can't use a headerView without a recyclerView");
            }
            if (drawerBuilder.E) {
                d.q.b.m_2 drawerHeaderAdapter = drawerBuilder.V;
                d.q.d.y.k.a_2[] drawerHeaderItems = new d.q.d.y.k.a_2[1];
                d.q.d.y.f_2 drawerHeaderItem = new d.q.d.y.f_2();
                drawerHeaderItem.k = drawerBuilder.C;
                drawerHeaderItem.j = drawerBuilder.F;
                drawerHeaderItem.m = drawerBuilder.D;
                drawerHeaderItem.l = positionTop;
                drawerHeaderItems[0] = drawerHeaderItem;
                drawerHeaderAdapter.c(drawerHeaderItems);
            } else {
                d.q.b.m_2 drawerHeaderAdapter = drawerBuilder.V;
                d.q.d.y.k.a_2[] drawerHeaderItems = new d.q.d.y.k.a_2[1];
                d.q.d.y.f_2 drawerHeaderItem = new d.q.d.y.f_2();
                drawerHeaderItem.k = drawerBuilder.C;
                drawerHeaderItem.j = drawerBuilder.F;
                drawerHeaderItem.m = drawerBuilder.D;
                drawerHeaderItem.l = positionNone;
                drawerHeaderItems[0] = drawerHeaderItem;
                drawerHeaderAdapter.c(drawerHeaderItems);
            }
            RecyclerView headerRecyclerView = drawerBuilder.S;
            headerRecyclerView.setPadding(headerRecyclerView.getPaddingLeft(), 0, drawerBuilder.S.getPaddingRight(), drawerBuilder.S.getPaddingBottom());
        }
        // Footer items in b0, when there are any, build a vertical layout that replaces K;
        // otherwise K keeps the stickyFooter set earlier in onCreate.
        d.q.d.h_2 footerItemClickListener = new d.q.d.h_2(drawerBuilder);
        Context sliderContext = drawerBuilder.p.getContext();
        List<d.q.d.y.k.a_2> stickyFooterItems = drawerBuilder.b0;
        if (stickyFooterItems != null && stickyFooterItems.size() > 0) {
            LinearLayout footerLayout = new LinearLayout(sliderContext);
            footerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setBackgroundColor(d.m.a.s.b0(sliderContext, n_2.material_drawer_background,
                    d.q.d.o.material_drawer_background));
            if (drawerBuilder.L) {
                LinearLayout footerDivider = new LinearLayout(sliderContext);
                LinearLayout.LayoutParams footerDividerParams = new LinearLayout.LayoutParams(-1, -2);
                footerDivider.setMinimumHeight((int) d.m.a.s.j(1.0F, sliderContext));
                footerDivider.setOrientation(LinearLayout.VERTICAL);
                footerDivider.setBackgroundColor(d.m.a.s.b0(sliderContext, n_2.material_drawer_divider,
                        d.q.d.o.material_drawer_divider));
                footerLayout.addView(footerDivider, footerDividerParams);
            }
            for (d.q.d.y.k.a_2 footerItem : drawerBuilder.b0) {
                View footerItemView = footerItem.m(footerLayout.getContext(), footerLayout);
                footerItemView.setTag(footerItem);
                if (footerItem.isEnabled()) {
                    footerItemView.setOnClickListener(footerItemClickListener);
                }
                footerLayout.addView(footerItemView);
                int verticalPadding = footerItemView.getContext().getResources()
                        .getDimensionPixelSize(p.material_drawer_vertical_padding);
                footerItemView.setPadding(verticalPadding, 0, verticalPadding, 0);
            }
            footerLayout.setPadding(0, 0, 0, 0);
            drawerBuilder.K = footerLayout;
        }
        // K is pinned to the bottom of the slider and the list is laid out above it. A shadow view
        // goes between them when N is set, and the list gets bottom padding from
        // material_drawer_padding.
        if (drawerBuilder.K != null) {
            RelativeLayout.LayoutParams stickyFooterParams = new RelativeLayout.LayoutParams(-1, -2);
            stickyFooterParams.addRule(12, 1);
            drawerBuilder.K.setId(r.material_drawer_sticky_footer);
            drawerBuilder.p.addView(drawerBuilder.K, stickyFooterParams);
            RelativeLayout.LayoutParams aboveFooterParams = (RelativeLayout.LayoutParams) drawerBuilder.S.getLayoutParams();
            aboveFooterParams.addRule(2, r.material_drawer_sticky_footer);
            drawerBuilder.S.setLayoutParams(aboveFooterParams);
            if (drawerBuilder.N) {
                (drawerBuilder.M = new View(sliderContext)).setBackgroundResource(d.q.d.q.material_drawer_shadow_top);
                drawerBuilder.p.addView(drawerBuilder.M, -1,
                        sliderContext.getResources().getDimensionPixelSize(p.material_drawer_sticky_footer_elevation));
                RelativeLayout.LayoutParams footerShadowParams = (RelativeLayout.LayoutParams) drawerBuilder.M.getLayoutParams();
                footerShadowParams.addRule(2, r.material_drawer_sticky_footer);
                drawerBuilder.M.setLayoutParams(footerShadowParams);
            }
            RecyclerView footerRecyclerView = drawerBuilder.S;
            footerRecyclerView.setPadding(footerRecyclerView.getPaddingLeft(), drawerBuilder.S.getPaddingTop(), drawerBuilder.S.getPaddingRight(),
                    sliderContext.getResources().getDimensionPixelSize(p.material_drawer_padding));
        }
        // I, when set, is added to adapter X as one item, BOTTOM when J is set and NONE otherwise;
        // it requires the list S.
        if (drawerBuilder.I != null) {
            if (drawerBuilder.S == null) {
                throw new RuntimeException("can't use a footerView without a recyclerView");
            }
            if (drawerBuilder.J) {
                d.q.b.m_2 drawerFooterAdapter = drawerBuilder.X;
                d.q.d.y.k.a_2[] drawerFooterItems = new d.q.d.y.k.a_2[1];
                d.q.d.y.f_2 drawerFooterItem = new d.q.d.y.f_2();
                drawerFooterItem.k = drawerBuilder.I;
                drawerFooterItem.l = d.q.d.y.f_2.b_2.BOTTOM;
                drawerFooterItems[0] = drawerFooterItem;
                drawerFooterAdapter.c(drawerFooterItems);
            } else {
                d.q.b.m_2 drawerFooterAdapter = drawerBuilder.X;
                d.q.d.y.k.a_2[] drawerFooterItems = new d.q.d.y.k.a_2[1];
                d.q.d.y.f_2 drawerFooterItem = new d.q.d.y.f_2();
                drawerFooterItem.k = drawerBuilder.I;
                drawerFooterItem.l = positionNone;
                drawerFooterItems[0] = drawerFooterItem;
                drawerFooterAdapter.c(drawerFooterItems);
            }
        }
        // The multi-select setting P goes onto the adapter's selection extension before the
        // adapter is attached to the list.
        d.q.b.b_2 drawerAdapter = drawerBuilder.U;
        boolean multiSelect = drawerBuilder.P;
        d.q.b.s.c_2 selectExtension = drawerAdapter.g;
        selectExtension.c = multiSelect;
        if (multiSelect) {
            selectExtension.d = false;
            selectExtension.e = true;
        }
        drawerBuilder.S.setAdapter(drawerBuilder.U);
        // Q is a list position. While it is 0 and R names an identifier, it becomes that item's
        // position, or -1 when no item matches; if a header item exists and the position is still
        // 0, it moves to 1.
        if (drawerBuilder.Q == 0) {
            long selectedIdentifier = drawerBuilder.R;
            if (selectedIdentifier != 0L) {
                // Position of the item with the selected identifier, -1 if none matches
                int selectedIndex = -1;
                if (selectedIdentifier != -1L) {
                    for (int index = 0; index < drawerBuilder.b().d_4; index++) {
                        if (((d.q.d.y.k.a_2) drawerBuilder.b().f(index)).getIdentifier() == selectedIdentifier) {
                            selectedIndex = index;
                            break;
                        }
                    }
                }
                drawerBuilder.Q = selectedIndex;
            }
        }
        if (drawerBuilder.C != null && drawerBuilder.Q == 0) {
            drawerBuilder.Q = 1;
        }
        // Position Q is handed to the selection extension through p after m(), and then the click
        // handlers j_2 and k_2 are attached.
        drawerBuilder.U.g.m();
        d.q.b.b_2 selectionAdapter = drawerBuilder.U;
        int selectedPosition = drawerBuilder.Q;
        selectionAdapter.g.p(selectedPosition, false, false);
        drawerBuilder.U.l = new j_2(drawerBuilder);
        drawerBuilder.U.n = new k_2(drawerBuilder);
        RecyclerView drawerRecyclerView = drawerBuilder.S;
        if (drawerRecyclerView != null) {
            drawerRecyclerView.scrollToPosition(0);
        }
        // With saved state, the selection is restored from the key ending _selection or
        // _selection_appended, chosen by c, along with the saved sticky-footer position, which is
        // -1 when absent.
        if (drawerBuilder.n0 != null) {
            if (!drawerBuilder.c) {
                drawerBuilder.U.g.m();
                drawerBuilder.U.s(drawerBuilder.n0, "_selection");
                d.m.a.s.Z0(drawerBuilder, drawerBuilder.n0.getInt("bundle_sticky_footer_selection", -1), null);
            } else {
                drawerBuilder.U.g.m();
                drawerBuilder.U.s(drawerBuilder.n0, "_selection_appended");
                d.m.a.s.Z0(drawerBuilder, drawerBuilder.n0.getInt("bundle_sticky_footer_selection_appended", -1), null);
            }
        }
        // When O is set, the selection listener is called once with the current selection; an
        // empty selection passes -1.
        if (drawerBuilder.O && drawerBuilder.g0 != null) {
            int currentSelection;
            if (((ArraySet) drawerBuilder.U.j()).size() == 0) {
                currentSelection = -1;
            } else {
                currentSelection = (Integer) ((ArraySet) drawerBuilder.U.j()).iterator().next();
            }
            drawerBuilder.g0.a(null, currentSelection, (d.q.d.y.k.a_2) drawerBuilder.b().f(currentSelection));
        }
        // The result links back to the account header through J on its builder, the same field the
        // header code above checks.
        c_2 drawer = new c_2(drawerBuilder);
        a_2 resultAccountHeader = drawerBuilder.w;
        if (resultAccountHeader != null) {
            resultAccountHeader.a.J = drawer;
        }
        Bundle savedDrawerState = drawerBuilder.n0;
        // A saved bundle_drawer_content_switched flag makes the header builder's d() run with this
        // activity.
        if (savedDrawerState != null && savedDrawerState.getBoolean("bundle_drawer_content_switched", false)) {
            a_2 switchedAccountHeader = drawerBuilder.w;
            Activity switchActivity = drawerBuilder.d;
            switchedAccountHeader.a.d(switchActivity);
        }
        // When j0 is set, the drawer opens once and navigation_drawer_learned is recorded.
        // Otherwise, when k0 is set, it opens while navigation_drawer_dragged_open is false, and a
        // d_2 listener holding the preferences is attached.
        if (drawerBuilder.d != null && drawerBuilder.o != null && (drawerBuilder.j0 || drawerBuilder.k0)) {
            SharedPreferences drawerPreferences = PreferenceManager.getDefaultSharedPreferences(drawerBuilder.d);
            if (drawerBuilder.j0 && !drawerPreferences.getBoolean("navigation_drawer_learned", false)) {
                drawerBuilder.o.openDrawer(drawerBuilder.p);
                SharedPreferences.Editor editor = drawerPreferences.edit();
                editor.putBoolean("navigation_drawer_learned", true);
                editor.apply();
            } else if (drawerBuilder.k0 && !drawerPreferences.getBoolean("navigation_drawer_dragged_open", false)) {
                drawerBuilder.o.openDrawer(drawerBuilder.p);
                drawerBuilder.o.addDrawerListener(new d.q.d.d_2(drawerBuilder, drawerPreferences));
            }
        }
        if (!drawerBuilder.c && drawerBuilder.l0) {
            d.q.d.m_2 miniDrawer = new d.q.d.m_2();
            miniDrawer.a = drawerBuilder.w;
            drawerBuilder.m0 = miniDrawer;
        }
        // The activity reference is cleared, and the slider is added at index 1, after the content
        // view at index 0.
        drawerBuilder.d = null;
        drawerBuilder.p.setId(r.material_drawer_slider_layout);
        drawerBuilder.o.addView(drawerBuilder.p, 1);
        drawerResult = drawer;
        FirebaseAnalytics analytics = firebaseAnalytics;
        if (analytics != null) {
            analytics.setCurrentScreen(this, TAG8, null);
        }
        // Only logged: the platform status_bar_height dimension, or 0 when the identifier lookup
        // returns 0.
        int statusBarResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        Log.e(TAG8, " onCreate : StatusBarHeight: " + (statusBarResId > 0 ? getResources().getDimensionPixelSize(statusBarResId) : 0));
        // The tooltip targets the first ImageButton among the toolbar's children, or null when
        // there is none. u later receives intro_navigation_drawer and moves on to the next step.
        if (!introShown) {
            introShown = true;
            View overflow = null;
            for (int i = 0; i < toolbar.getChildCount(); ++i) {
                View child = toolbar.getChildAt(i);
                if (child instanceof ImageButton) {
                    overflow = toolbar.getChildAt(i);
                    break;
                }
            }
            showTooltip(overflow, "intro_navigation_drawer", getResources().getString(R.string.showcase_title_navigation), false, this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        MenuItem listMenuItem = menu.findItem(R.id.menu_list_view);
        MenuItem gridMenuItem = menu.findItem(R.id.menu_grid_view);
        MenuItem notificationsMenuItem = menu.findItem(R.id.menu_notifications);
        // The badge follows the published count. A count of 1 shows the number; a higher count
        // shows one less with a plus, so 5 gives 4+. No user, or a count of 0 or less, passes
        // Integer.MIN_VALUE to n1.
        if (currentUser != null && currentUser.getPublishedCount() > 0) {
            if (currentUser.getPublishedCount() == 1) {
                d.m.a.s.n1(this, notificationsMenuItem, getResources().getDrawable(R.drawable.ic_action_notifications), d.q.a.a.d_2.CLASH, currentUser.getPublishedCount());
            } else {
                String strRequestCount = (currentUser.getPublishedCount() - 1) + "+";
                d.m.a.s.o1(this, notificationsMenuItem, getResources().getDrawable(R.drawable.ic_action_notifications), d.q.a.a.d_2.CLASH.a, strRequestCount);
            }
        } else {
            d.m.a.s.n1(this, notificationsMenuItem, getResources().getDrawable(R.drawable.ic_action_notifications), d.q.a.a.d_2.CLASH, Integer.MIN_VALUE);
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored mode 1, the default, offers the grid toggle and 2 offers the list toggle; any
        // other value leaves both items as inflated.
        int layoutViewId = sharedPreferences.getInt("remote_layout_view_id", 1);
        switch (layoutViewId) {
            case 1: {
                listMenuItem.setVisible(false);
                gridMenuItem.setVisible(true);
                break;
            }
            case 2: {
                listMenuItem.setVisible(true);
                gridMenuItem.setVisible(false);
                break;
            }
        }

        return true;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG8, "onDestroy");
        if (strategyService != null) {
            // The service is stopped, not only left, before the superclass teardown runs.
            strategyService.stopServiceNow();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so both handlers below read it instead
        // of the intent that created the activity.
        setIntent(intent);
        Log.d(TAG8, "onNewIntent");
        handleFcmNotification();
        fetchDynamicLink();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_grid_view:
                logEvent("Toggle View To Grid", "Navigation");
                // commit() writes synchronously, so onCreateOptionsMenu, rerun through
                // invalidateOptionsMenu, reads the new mode and swaps which toggle is visible.
                sharedPreferences.edit().putInt("remote_layout_view_id", 2).commit();
                setViewMode(2);
                invalidateOptionsMenu();
                return true;
            case R.id.menu_list_view:
                logEvent("Toggle View To List", "Navigation");
                sharedPreferences.edit().putInt("remote_layout_view_id", 1).commit();
                setViewMode(1);
                invalidateOptionsMenu();
                return true;
            case R.id.menu_notifications:
                logEvent("Click Notification Bell", "Navigation");
                Intent intent = new Intent(MainActivity.this, NotificationCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG8, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG8, "onResume");
        checkAppStatus();
    }

    @Override
    public void onServiceReady() {
        Log.e(TAG8, "onBackendConnected: called!!");
        // currentUser and appConfig are null until this runs, which is why the header, button and
        // refresh methods test them first.
        currentUser = strategyService.mUser;
        appConfig = strategyService.mContentManager;
        registerListeners();
        updateConnectionBanner();
        updateDrawerHeader();
        updateLoginButtons();
        Log.e(TAG8, "onBackendConnected: StrategyCount: " + appConfig.requests.size() + " RequestCount: " + appConfig.presets.size());
        // An empty store starts a load and sets the loading flag, which stops the connectivity and
        // user-data callbacks from rebuilding a list that is still on its way; a filled store is
        // shown at once.
        if (appConfig.requests.size() == 0) {
            strategyLoading = true;
            strategyService.requestFilteredStrategies(keyword, pageNumber, category, sortBy);
        } else {
            refreshStrategyList();
        }
        if (appConfig.presets.size() == 0) {
            requestLoading = true;
            strategyService.requestFilteredRequests(requestKeyword, requestPageNumber);
        } else {
            refreshRequestList();
        }
        // The menu is rebuilt now that currentUser exists, so the bell badge can read the
        // published count.
        invalidateOptionsMenu();
    }

    /**
     * Each intro step starts the next: the drawer tooltip leads to the FAB tooltip on fabHidden,
     * which leads to a showcase on the strategy fragment's filter bar. Any other id, including
     * intro_filter_strategies, ends the chain.
     */
    @Override
    public void u(String id) {
        if (id == "intro_navigation_drawer") {
            showTooltip(fabHidden, "intro_fab_new_strategy", getResources().getString(R.string.showcase_title_fab_new_strategy), false, this);
        } else if (id == "intro_fab_new_strategy") {
            BrowseStrategyFragment fragment = ((BrowseStrategyFragment) fragments[0]);
            if (fragment != null) {
                CardView filterBar = fragment.filterBar;
                String title = fragment.getResources().getString(R.string.showcase_title_filter_strategies);
                FragmentActivity fragmentActivity = fragment.getActivity();
                c.a.a.h.f_2 introView = new c.a.a.h.f_2(fragmentActivity);
                introView.w = true;
                c.a.a.h.f_2.c(introView, c.a.a.f.c_2.CENTER);
                c.a.a.h.f_2.b(introView, c.a.a.f.b_2.MINIMUM);
                c.a.a.h.f_2.a(introView, 200);
                introView.d = true;
                c.a.a.h.f_2.i(introView, false);
                introView.u = true;
                c.a.a.h.f_2.e(introView, title);
                c.a.a.h.f_2.d(introView, new c.a.a.g.b_2(filterBar));
                c.a.a.h.f_2.f(introView, "intro_filter_strategies");
                // When G is unset, the shape is picked from F, a_2 for CIRCLE and d_2 otherwise,
                // built from the same four fields; j then shows the view on the fragment's
                // activity.
                if (!introView.G) {
                    c.a.a.h.f_2.h(introView,
                            introView.F == c.a.a.f.f_2.CIRCLE ? new c.a.a.f.a_2(introView.i, introView.g, introView.h, introView.n)
                            : new c.a.a.f.d_2(introView.i, introView.g, introView.h, introView.n));
                }
                c.a.a.h.f_2.j(introView, fragmentActivity);
            }
        }
    }

    /**
     * Gets the dynamic-links component from firebaseApp and turns the current intent into a task.
     * The task's result goes to handleDynamicLink, and any failure is only logged. It runs again
     * from onNewIntent after setIntent.
     */
    public final void fetchDynamicLink() {
        d.k.c.m.a_2 dynamicLinks;
        synchronized (d.k.c.m.a_2.class) {
            d.k.c.c_2 firebaseApp = d.k.c.c_2.d();
            synchronized (d.k.c.m.a_2.class) {
                firebaseApp.a();
                dynamicLinks = firebaseApp.d_4.a(d.k.c.m.a_2.class);
            }
        }
        Intent intent = getIntent();
        d.k.c.m.c.e_2 dynamicLinksImpl = (d.k.c.m.c.e_2) dynamicLinks;
        d.k.a.c.e.h.b_2<d.k.a.c.e.h.a_2.d_2.c_2> linksApi = dynamicLinksImpl.a;
        d.k.c.h.a.a_2 analyticsConnector = dynamicLinksImpl.b;
        // Link data parcelled into the intent under the DYNAMIC_LINK_DATA extra takes priority;
        // otherwise the task from b(1, ...), built with the intent's data string, is used.
        String str = intent.getDataString();
        d.k.a.c.m.h_2 pendingDynamicLinkData = linksApi.b(1, new d.k.c.m.c.i_2(analyticsConnector, str));
        DynamicLinkData linkData = d.k.a.c.e.k.r.a_2.i0(
                intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", DynamicLinkData.CREATOR);
        b_2 data = linkData != null ? new b_2(linkData) : null;

        d.k.a.c.m.h_2 linkTask = data != null ? d.k.a.c.e.k.r.a_2.s0(data) : pendingDynamicLinkData;
        // The success and failure callbacks are each wrapped with executor j_2.a, added to the
        // task and to the object i0.a_2.l returns for this activity, and followed by a call to
        // z().
        d.k.a.c.m.f_2 successListener = (d.k.a.c.m.f_2<b_2>) this::handleDynamicLink;
        i0 task = (i0) linkTask;
        Executor successExecutor = d.k.a.c.m.j_2.a;
        k0.a(successExecutor);
        d.k.a.c.m.b0 successCompletion = new d.k.a.c.m.b0<>(successExecutor, successListener);
        task.b.b(successCompletion);
        i0.a_2.l(this).m(successCompletion);
        task.z();
        d.k.a.c.m.e_2 failureListener = exception -> Log.w(TAG8, "getDynamicLink:onFailure", exception);
        Executor failureExecutor = d.k.a.c.m.j_2.a;
        k0.a(failureExecutor);
        y failureCompletion = new y<>(failureExecutor, failureListener);
        task.b.b(failureCompletion);
        i0.a_2.l(this).m(failureCompletion);
        task.z();
    }

    /**
     * Acts only on intents whose action is action_fcm_notification and that carry a non-empty
     * notification_type and extras. The type picks the target from the extras. Types without a
     * case do nothing, and any exception while parsing or launching is printed and dropped.
     */
    public final void handleFcmNotification() {
        Intent intent = getIntent();
        if (intent != null && "action_fcm_notification".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            String notificationType = intent.getStringExtra("notification_type");
            if (!TextUtils.isEmpty(notificationType) && extras != null) {
                try {
                    AnalyticsEvent.AnalyticsEventType type = AnalyticsEvent.AnalyticsEventType.fromValue(notificationType);
                    Log.i(TAG8, " NOTIFICATION_TYPE: " + type);
                    switch (type) {
                        case FACEBOOK_PAGE: {
                            String pageName = extras.getString("page_name");
                            launchFacebookPage(this, pageName);
                            break;
                        }
                        case RATE_APP: {
                            if (AnalyticsTracker.getInstance(this) == null) {
                                throw null;
                            }
                            // The rate_app_clicked property is set before the store opens.
                            AnalyticsTracker.analytics.a.e(null, "rate_app_clicked", "true", false);
                            openAppStore(this);
                            break;
                        }
                        case WEB_URL: {
                            String title = extras.getString("title");
                            String webUrl = extras.getString("web_url");
                            startWebViewActivity(title, webUrl);
                            break;
                        }
                        case YOUTUBE_VIDEO: {
                            String videoId = extras.getString("video_id");
                            launchYoutubeVideo(videoId);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG8, "notificationType : NULL");
            }

        } else {
            Log.e(TAG8, "INTENT : NULL");
        }
    }

    /**
     * Same check and call on drawerResult as the first branch of onBackPressed, but without the
     * null check, so it needs onCreate to have set drawerResult first.
     */
    public void dismissShowcase() {
        if (drawerResult.b()) {
            drawerResult.a();
        }
    }

    /**
     * Request-side counterpart of applyStrategyFilter: stores the filter for onServiceReady,
     * empties presets and troopSlots, then asks for the page. refreshRequestList runs later from
     * the request callbacks, and appConfig must already be set.
     */
    public void applyRequestFilter(String keyword, int pageNumber) {
        this.requestKeyword = keyword;
        this.requestPageNumber = pageNumber;
        StrategyIndex cfg = appConfig;
        cfg.presets.clear();
        cfg.troopSlots = null;
        strategyService.requestFilteredRequests(keyword, pageNumber);
    }
}
