/*
 * Static helpers that build dialogs through the g_2 builder and show them, most of them wiring
 * handlers to the activity or fragment passed in. Simple dialogs show text or pass the user's
 * choice to an ActionListener. App-level dialogs log analytics, write counters to shared
 * preferences, open the app's market page or stop the strategy service. Profile, report and save
 * dialogs read their inputs from the custom view reached through dialog.c_4.s and push them into
 * the caller's fields, StrategyService or Firestore. The two filter dialogs share four static
 * selection fields: spinner clicks write them, the confirm handler turns them into queries, labels
 * and a call on the host activity, and the cancel handler resets them to zero.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.ui.activities.BindServiceActivity;
import com.elririx.clashgear.ui.activities.CommentsActivity;
import com.elririx.clashgear.ui.activities.EditorActivity;
import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.activities.ProfileActivity;
import com.elririx.clashgear.ui.activities.StrategyPostActivity;
import com.elririx.clashgear.ui.fragments.BrowseRequestFragment;
import com.elririx.clashgear.ui.fragments.BrowseStrategyFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.weiwangcn.betterspinner.MaterialBetterSpinner;

import d.b.a.b_2;
import d.b.a.g_2;
import app.listener.ActionListener;
import app.model.Criteria;
import app.model.ListItem;
import app.model.Timestamped;
import app.prefs.AppPrefs;
import app.service.callbacks.ProfileUpdateListener;
import d.k.a.c.m.i0;
import d.k.a.c.m.j_2;
import d.k.c.p.c_2;
import d.k.c.p.g0;

import io.desarrollar.clashgear.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method is static, and the only shared state is the four selection fields that the filter
 * dialogs use.
 */
public class Dialogs {

    // Spinner positions picked in the filter dialogs, read when the dialog is confirmed
    public static int selectedCategory = 0;
    /**
     * selectedTag and selectedSort are written only by the strategy filter dialog.
     * selectedCategory and selectedLevel are shared by both filter dialogs, so a choice made in
     * one is still held when the other opens, unless a cancel has reset it.
     */
    public static int selectedTag = 0;
    public static int selectedSort = 0;
    public static int selectedLevel = 0;

    /**
     * Returns the dialog without showing it, so the caller decides when to show it (for example
     * with showSafely) and can close it later with dismissSafely. Only a message is set: there is
     * no title and no handler.
     */
    public static g_2 createMessageDialog(Context context, String message) {
        g_2.a_2 builder = new g_2.a_2(context);
        builder.b(message);
        builder.h(true, 0);
        builder.K = false;
        builder.L = false;
        return new g_2(builder);
    }

    /**
     * Same setup as createMessageDialog plus a title, which is assigned straight to the builder.b
     * field, while the message goes through the builder.b(...) method. The result is also returned
     * unshown.
     */
    public static g_2 createTitledDialog(Context context, String title, String message) {
        g_2.a_2 builder = new g_2.a_2(context);
        builder.b = title;
        builder.b(message);
        builder.h(true, 0);
        builder.K = false;
        builder.L = false;
        return new g_2(builder);
    }

    /**
     * Dismisses only a non-null dialog that is currently showing, so it can be called more than
     * once or on a dialog that was never shown. An exception from the check or from dismiss is
     * printed and swallowed, so it never reaches the caller.
     */
    public static void dismissSafely(g_2 dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog at once and keeps no reference to it, so the caller cannot close it from
     * code. Only the OK label is set and no handler is attached.
     */
    public static void showMessage(Context context, String title, String message) {
        g_2.a_2 builder = new g_2.a_2(context);
        builder.b = title;
        builder.b(message);
        builder.g(R.string.button_text_ok);

        g_2 dialog = new g_2(builder);
        dialog.show();

    }

    /**
     * positiveText goes to builder.m and the listener is called only from the z handler. No other
     * handler is set, so closing the dialog any other way never reaches the listener.
     */
    public static void showConfirmDialog(
            Context context, String title, String message, String positiveText,
            final ActionListener listener
    ) {
        g_2.a_2 builder = new g_2.a_2(context);
        builder.b = title;
        builder.b(message);
        builder.m = positiveText;

        // listener may be null, in which case this handler does nothing. onStart is the only
        // ActionListener method used in this dialog.
        builder.z = new g_2.i_2() {
            @Override
            public void a(@NonNull g_2 dialog, @NonNull b_2 which) {
                if (listener != null) {
                    listener.onStart();
                }
            }
        };
        builder.K = false;
        builder.L = false;
        g_2 dialog = new g_2(builder);
        dialog.show();
    }

    /**
     * Like showConfirmDialog, with a second label in builder.o. The z handler calls onStart and
     * the A handler calls onStop, so one ActionListener receives both outcomes. Both handlers
     * accept a null listener.
     */
    public static void showTwoButtonDialog(
            Context context, String title, String message,
            String positiveText, String negativeText,
            final ActionListener listener
    ) {
        g_2.a_2 builder = new g_2.a_2(context);
        builder.b = title;
        builder.b(message);
        builder.m = positiveText;
        builder.o = negativeText;

        builder.z = new g_2.i_2() {
            @Override
            public void a(@NonNull g_2 dialog, @NonNull b_2 which) {
                if (listener != null) {
                    listener.onStart();
                }
            }
        };
        // onStop serves as the negative answer here, not as a lifecycle event.
        builder.A = new g_2.i_2() {
            @Override
            public void a(@NonNull g_2 dialog, @NonNull b_2 which) {
                if (listener != null) {
                    listener.onStop();
                }
            }
        };

        g_2 dialog = new g_2(builder);
        dialog.show();
    }

    /**
     * The show event is logged only after show() returns. The No handler dismisses the dialog and
     * logs, and leaves the activity and its service untouched.
     */
    public static void showCloseAppDialog(final BindServiceActivity activity) {
        g_2.a_2 builder = new g_2.a_2(activity);
        builder.i(R.string.dialog_app_close_title);
        builder.a(R.string.dialog_app_close_content);
        builder.g(R.string.button_text_yes);
        builder.f(R.string.button_text_no);

        builder.z = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                activity.logEvent("Click Close App Yes", "Dialogs");
                // strategyService is used without a null check, so this dialog needs an activity
                // that already holds its service. The service is stopped before finish() is
                // called.
                activity.strategyService.stopServiceNow();
                activity.finish();
            }
        };
        builder.A = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                dialog.dismiss();
                activity.logEvent("Click Close App NO", "Dialogs");
            }
        };

        g_2 dialog = new g_2(builder);
        dialog.show();
        activity.logEvent("Show Close App Dialog", "Dialogs");
    }

    /**
     * Rate Now and No both set the no_thanks preference to true, while Later only sets
     * app_launch_count back to 1. So Later is the only choice that leaves no_thanks as it was.
     */
    public static void showRateDialog(final MainActivity activity) {
        activity.logEvent("Show Rate Dialig", "App Rater");

        g_2.a_2 builder = new g_2.a_2(activity);
        builder.i(R.string.dialog_app_rate_title);
        builder.a(R.string.dialog_app_rate_content);
        builder.f(R.string.dialog_app_rate_negative_text);
        builder.g(R.string.dialog_app_rate_positive_text);
        // The third label is read with getText from builder.a, not set through a builder method
        // like the other two labels.
        builder.n = builder.a.getText(R.string.dialog_app_rate_neutral_text);

        builder.z = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                AppPrefs.putBoolean(activity, "no_thanks", true);
                activity.logEvent("Click Rate Now", "App Rater");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market URI is built from getPackageName, so it points at whichever
                // application id is installed.
                intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                activity.startActivity(intent);

            }
        };
        builder.A = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                // The flag is stored before the dialog is dismissed, so it is already saved when
                // the dialog goes away.
                AppPrefs.putBoolean(activity, "no_thanks", true);
                activity.logEvent("Click NO", "App Rater");
                dialog.dismiss();
            }
        };
        builder.B = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                // Resetting the count to 1 instead of removing it makes the launch count start
                // again from one.
                AppPrefs.putInt(activity, "app_launch_count", 1);
                activity.logEvent("Click Later", "App Rater");
                dialog.dismiss();
            }
        };
        builder.K = false;
        builder.L = false;
        g_2 Rating = new g_2(builder);

        Rating.show();
    }

    /**
     * Takes a plain Context and logs through AnalyticsTracker rather than an activity helper, so
     * any screen can call it. Update opens the market page for this package. Later writes
     * app_update_launch_count = 1 with commit(), which writes synchronously on the calling thread,
     * before the dialog is dismissed.
     */
    public static void showUpdateDialog(final Context context) {
        AnalyticsTracker.getInstance(context).logEvent("Show App Update Dialig", "Dialogs");

        g_2.a_2 builder = new g_2.a_2(context);
        builder.i(R.string.dialog_app_update_title);
        builder.a(R.string.dialog_app_update_content);
        builder.f(R.string.button_text_later);
        builder.g(R.string.button_text_update);

        builder.z = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {

                AnalyticsTracker.getInstance(context).logEventWithAction("Click Update", "Dialogs", "Update App Yes");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                context.startActivity(intent);

            }
        };
        builder.A = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {

                AnalyticsTracker.getInstance(context).logEventWithAction("Click Cancel", "Dialogs", "Cancel App Update Dialog");

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putInt("app_update_launch_count", 1).commit();

                dialog.dismiss();
            }
        };

        builder.K = false;
        builder.L = false;
        g_2 update = new g_2(builder);

        update.show();

    }

    /**
     * Counterpart of dismissSafely. It shows only a non-null dialog that is not already showing,
     * so repeated calls from the posting flows below do not show it twice. Exceptions are printed
     * and swallowed.
     */
    public static void showSafely(g_2 dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * title and message are passed to builder.d together with the input callback. The activity
     * supplies the profile state that the callback updates, and context is used only for the
     * builder and analytics.
     */
    public static void showEditNameDialog(
            final Context context, String title, String message,
            final ProfileActivity activity
    ) {

        AnalyticsTracker.getInstance(context).logEvent("Show Edit Name Dialig", "Dialogs");

        g_2.a_2 builder = new g_2.a_2(context);
        builder.i(R.string.dialog_profile_name_edit_title);
        builder.e(0, 30, R.color.colorAccent);

        builder.p0 = 1;
        builder.g(R.string.button_text_done);
        builder.f(R.string.button_text_cancel);

        builder.d(title, message,
                new g_2.c_2() {
                    @Override
                    public void a(g_2 dialog, CharSequence input) {
                        // The input is used as entered, with no trim, so leading or trailing
                        // spaces reach both the screen field and the stored name.
                        String villageName = input.toString();

                        // With no current user nothing is updated or saved, but the Edit Name
                        // event below is still logged.
                        if(activity.currentUser != null) {
                            activity.villageNameInput.setText("" + villageName);
                            // preferences may be null; then only the screen field and the remote
                            // document change.
                            if(activity.currentUser.preferences != null) {
                                activity.currentUser.preferences.displayName = villageName;
                            }
                            StrategyService strategyService = activity.strategyService;
                            // The remote write needs the service's user id. With an empty id the
                            // screen field and preference still change, but nothing is written.
                            if (!TextUtils.isEmpty(strategyService.mUser.userId)) {
                                Map<String, Object> data = new HashMap<>();
                                data.put("display_name", villageName);

                                final FirebaseFirestore mDatabase = FirebaseFirestore.getInstance();

                                // Writes a map holding only display_name to the path built from
                                // user_data, the user id, profile and private, with g0.d_4 passed
                                // as the second argument of the write call. The returned task is
                                // cast to i0 so that a listener can be attached.
                                i0<Void> task = (i0<Void>) mDatabase.b("user_data")
                                        .p(strategyService.mUser.userId)
                                        .d("profile")
                                        .p("private")
                                        .l(data, g0.d_4);


                                // ProfileUpdateListener is built around strategyService and
                                // registered through task.e, with j_2.a as the first argument.
                                d.k.a.c.m.d_2 successListener = new ProfileUpdateListener(strategyService);
                                task.e(j_2.a, successListener);
                            }
                        }


                        AnalyticsTracker.getInstance(context).logEvent("Edit Name", "Dialogs");
                    }
                }
        );

        g_2 dialog = new g_2(builder);
        dialog.show();

    }

    /**
     * Same flow as showEditNameDialog, but saving is left entirely to
     * strategyService.updatePlayerTag instead of a direct Firestore write, and no user id check is
     * made here.
     */
    public static void showEditTagDialog(
            final Context context, String title, String message,
            final ProfileActivity activity
    ) {

        AnalyticsTracker.getInstance(context).logEvent("Show Edit Tag Dialig", "Dialogs");

        g_2.a_2 builder = new g_2.a_2(context);
        builder.i(R.string.dialog_profile_tag_edit_title);
        builder.e(5, 30, R.color.colorAccent);

        builder.p0 = 1;
        builder.g(R.string.button_text_done);
        builder.f(R.string.button_text_cancel);

        builder.d(title, message,
                new g_2.c_2() {
                    @Override
                    public void a(g_2 dialog, CharSequence input) {
                        String playerTag = input.toString();

                        // Without a current user neither the screen field nor the service sees the
                        // new tag.
                        if(activity.currentUser != null){
                            activity.playerTagInput.setText(""+playerTag);
                            if(activity.currentUser.preferences != null) {
                                activity.currentUser.preferences.playerTag = playerTag;
                            }
                            activity.strategyService.updatePlayerTag(playerTag);

                        }
                        // The raw entered text is sent as the event label, and it is logged even
                        // when there is no current user.
                        AnalyticsTracker.getInstance(context).logEventWithLabel("Edit Tag", "Dialogs", "Edit Player Tag",
                                input.toString());

                    }
                }
        );

        g_2 dialog = new g_2(builder);
        dialog.show();
    }

    /**
     * Fills the two fields of the custom layout from profile before showing. On confirm it copies
     * them into the current user's preferences, updates the profile through StrategyService and
     * posts the pending comment. activity.commentText and activity.strategyItem must already be
     * set by the caller, because the handler only reads them.
     */
    public static void showProfileInfoForComment(
            final Context context, Timestamped profile,
            final CommentsActivity activity) {

        AnalyticsTracker.getInstance(context).logEventWithAction("Show Profile Info Dialig", "Dialogs", "ask profile completion before posting comment");

        g_2.a_2 builder = new g_2.a_2(context);
        builder.i(R.string.dialog_text_profile_title);
        builder.c(R.layout.custom_dialog_profile_info, true);
        builder.g(R.string.button_text_done);
        builder.f(R.string.button_text_cancel);

        builder.z = new g_2.i_2() {
            @Override
            public void a(@NonNull final g_2 dialog, @NonNull b_2 which) {
                // Both fields are looked up by id and trimmed, so an entry made only of spaces
                // counts as empty.
                View view = dialog.c_4.s;

                String playerName = ((MaterialEditText)view.findViewById(R.id.et_cus_dialog_village_name)).getText().toString().trim();
                String playerTag = ((MaterialEditText)view.findViewById(R.id.et_cus_dialog_player_tag)).getText().toString().trim();

                // This branch reads activity.currentUser.preferences without a null check, so both must
                // be non-null whenever the activity is.
                if (activity != null) {

                    // An empty tag leaves preferences.playerTag unchanged, but it is passed to
                    // updateUserProfile as the empty string.
                    if(!TextUtils.isEmpty(playerTag)){
                        activity.currentUser.preferences.playerTag = playerTag;
                    }
                    else {
                        playerTag = "";
                    }

                    // A display name is required. Without one a toast appears and neither the
                    // profile nor the comment is sent.
                    if (!TextUtils.isEmpty(playerName)) {
                        activity.currentUser.preferences.displayName = playerName;

                        // isPosting is set before any call and is not cleared here, so another
                        // confirm during a post does nothing. The progress dialog shown through
                        // showSafely is not dismissed in this method.
                        if(activity.strategyItem != null && !activity.isPosting){

                            activity.isPosting = true;

                            showSafely(activity.postProgressDialog);
                            activity.strategyService.updateUserProfile(playerName, playerTag);

                            // The item's source selects the call: REMOTE items post a strategy
                            // comment and REQUEST items post a request comment, both keyed by
                            // strategyItem.id.
                            if (activity.strategyItem.source == ListItem.Source.REMOTE) {
                                activity.strategyService.postStrategyComment(activity.strategyItem.id, activity.commentText);
                            }
                            if (activity.strategyItem.source == ListItem.Source.REQUEST) {
                                activity.strategyService.postRequestComment(activity.strategyItem.id, activity.commentText);
                            }
                        }

                    }
                    else {
                        // The dialog is not reopened here, so the user has to start the action
                        // again to enter a name.
                        Toast.makeText(activity, activity.getString(R.string.toast_village_name_not_found_error_text), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        builder.A = new g_2.i_2() {
            @Override
            public void a(@NonNull g_2 dialog, @NonNull b_2 which) {
                AnalyticsTracker.getInstance(context).logEventWithAction("Click Cancel", "Dialogs", "Canceled Profile Info Dialog (was required for comment)");
            }
        };

        // The fields are reached through the constructed dialog and filled from profile before
        // show(), so the dialog opens showing the current values.
        g_2 dialog = new g_2(builder);

        View view = dialog.c_4.s;
        final EditText villageNameText = ((MaterialEditText) view.findViewById(R.id.et_cus_dialog_village_name));
        final EditText playerTagText = ((MaterialEditText) view.findViewById(R.id.et_cus_dialog_player_tag));

        villageNameText.setText(""+profile.displayName);
        playerTagText.setText(""+profile.playerTag);

        dialog.show();
    }

    /**
     * Same layout and prefill as showProfileInfoForComment, but confirm uploads the pending local
     * strategy instead of posting a comment. Name and tag are written to preferences together, so
     * an empty tag replaces the stored one with the empty string.
     */
    public static void showProfileInfoForStrategy(
            Context context, Timestamped profile,
            final StrategyPostActivity activity) {

        AnalyticsTracker.getInstance(context).logEventWithAction("Show Profile Info Dialig", "Dialogs", "ask profile completion before posting strategy");

        g_2.a_2 builder = new g_2.a_2(context);
        builder.i(R.string.dialog_profile_village_name_title);
        builder.c(R.layout.custom_dialog_profile_info, true);
        builder.g(R.string.button_text_done);
        builder.f(R.string.button_text_cancel);

        builder.z = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                View view = dialog.c_4.s;
                String playerName = ((MaterialEditText)view.findViewById(R.id.et_cus_dialog_village_name)).getText().toString().trim();
                String playerTag = ((MaterialEditText)view.findViewById(R.id.et_cus_dialog_player_tag)).getText().toString().trim();

                if (activity != null) {

                    if(!TextUtils.isEmpty(playerTag)){

                    }
                    else {
                        playerTag = "";
                    }

                    // As in the comment flow, an empty name stops everything here with a toast,
                    // including the upload.
                    if (!TextUtils.isEmpty(playerName)) {
                        activity.currentUser.preferences.displayName = playerName;
                        activity.currentUser.preferences.playerTag = playerTag;

                        // Without a local strategy the preferences are still updated but nothing
                        // is uploaded; the only trace is the error log.
                        if (activity.localStrategy != null){

                            // uploading stops repeated confirms from starting a second upload.
                            // Like isPosting, it is not reset in this method.
                            if (!activity.uploading) {
                                activity.uploading = true;
                                showSafely(activity.progressDialog);

                                activity.strategyService.updateUserProfile(playerName, playerTag);

                                // Every upload argument comes from state the activity holds before
                                // the dialog opens: path, thumbnail URL and owner from
                                // localStrategy, and extension, title, category, level, tags and
                                // video URL from the activity's own fields.
                                activity.strategyService.uploadStrategy(activity.localStrategy.imagePath, activity.localStrategy.thumbUrl, activity.imageExtension, activity.localStrategy.owner,
                                        activity.title, activity.category, activity.thLevel, activity.tags, activity.videoUrl);

                            }
                        }
                        else {
                            Log.e(StrategyPostActivity.TAG11, "localStrategy : NULL");
                        }
                    }
                    else {
                        Toast.makeText(activity, activity.getString(R.string.toast_village_name_not_found_error_text), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        builder.A = new g_2.i_2() {
            @Override
            public void a(@NonNull g_2 dialog, @NonNull b_2 which) {
            }
        };

        g_2 dialog = new g_2(builder);

        View view = dialog.c_4.s;

        final EditText villageNameText = ((MaterialEditText) view.findViewById(R.id.et_cus_dialog_village_name));
        final EditText playerTagText = ((MaterialEditText) view.findViewById(R.id.et_cus_dialog_player_tag));

        villageNameText.setText(""+profile.displayName);
        playerTagText.setText(""+profile.playerTag);

        dialog.show();
    }

    /**
     * Writes a report to the reports collection in Firestore. filter carries the data: name and
     * firstType describe the reported item, secondName and secondType its parent, detail is
     * written as reported_by, and the entered reason is stored back into filter.label.
     */
    public static void showReportDialog(
            final BindServiceActivity activity,
            final Criteria filter) {

        g_2.a_2 builder = new g_2.a_2(activity);
        builder.i(R.string.dialog_report_content_title);
        builder.c(R.layout.custom_dialog_report_content, true);
        builder.g(R.string.button_text_report);
        builder.f(R.string.button_text_cancel);

        builder.z = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                View view = dialog.c_4.s;
                String reason = ((MaterialEditText)view.findViewById(R.id.et_cus_dialog_report_reason)).getText().toString().trim();

                // The caller's Criteria is changed, and its label keeps the reason after the
                // dialog closes. An empty reason is not rejected.
                filter.label = reason;

                // Without an activity or a service the reason still lands in filter, but nothing
                // is written and no toast appears.
                if (activity != null && activity.strategyService != null) {

                    c_2 collection = FirebaseFirestore.getInstance().b("reports");

                    Map<String, Object> data2 = new HashMap<>();

                    data2.put("content_id", filter.name);
                    // A null type is written as an empty string instead of being left out, so
                    // every report carries the same seven keys.
                    data2.put("content_type", filter.firstType == null ? "" :filter.firstType.value);
                    data2.put("parent_content_id", filter.secondName);
                    data2.put("parent_content_type", filter.secondType == null ? "" : filter.secondType.value);
                    data2.put("reason", filter.label);
                    data2.put("reported_by", filter.detail);
                    data2.put("timestamp", d.k.c.p.n_2.b);

                    d.k.a.c.e.k.r.a_2.C(data2, "Provided data must not be null.");
                    // collection.o() gives the reference for the new report. The data map, and
                    // then a b_2 built around that same reference, go into the write chain. Its
                    // result is cast to i0 so that the completion listener can be attached.
                    d.k.c.p.i_2 mReference = collection.o();
                    i0 task = (i0) mReference
                            .k(data2)
                            .k(d.k.c.p.v0.p.b,
                                    new d.k.c.p.b_2(mReference));

                    d.k.a.c.m.d_2 successListener = StrategyService::logSaveReportResult;
                    task.e(j_2.a, successListener);

                    // The toast appears as soon as the write starts. It does not wait for the
                    // task, whose completion listener is StrategyService.logSaveReportResult.
                    Toast.makeText(activity, R.string.toast_report_submitted, Toast.LENGTH_SHORT).show();
                }
            }
        };
        builder.A = new g_2.i_2() {
            @Override
            public void a(@NonNull g_2 dialog, @NonNull b_2 which) {
            }
        };

        g_2 dialog = new g_2(builder);

        dialog.show();
    }

    /**
     * categoryPosition and levelPosition only set the initial spinner text. Confirm reads
     * selectedCategory and selectedLevel instead, so a spinner left untouched contributes whatever
     * the static field already holds, not the position passed in.
     */
    public static void showRequestFilterDialog(
            final Context context, int categoryPosition,
            int levelPosition, String[] categoryItems, String[] levelItems,
            final BrowseRequestFragment fragment) {

        g_2.a_2 builder = new g_2.a_2(context);
        builder.i(R.string.dialog_strategy_filter_title);
        builder.c(R.layout.custom_dialog_request_filter, true);
        builder.g(R.string.button_text_done);
        builder.f(R.string.button_text_cancel);

        builder.z = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                if (fragment != null) {
                    // The static selections are copied into the fragment first, and every later
                    // step reads the positions from the fragment.
                    int[] listData = { selectedCategory, selectedLevel };

                    fragment.categoryPosition = listData[0];
                    fragment.levelPosition = listData[1];

                    // Positions 1 to 4 map to fixed query strings and 0 clears the query. A
                    // position above 4 matches no case and leaves searchQuery as it was.
                    if(fragment.categoryPosition > 0) {
                        switch (fragment.categoryPosition) {
                            case 1:
                                fragment.searchQuery = "farming";
                                break;
                            case 2:
                                fragment.searchQuery = "clan_war";
                                break;
                            case 3:
                                fragment.searchQuery = "trophy";
                                break;
                            case 4:
                                fragment.searchQuery = "hybrid";
                                break;
                        }

                    } else {
                        fragment.searchQuery = "";
                    }

                    // The level position is used directly as the level number, so position 0 means
                    // no level filter.
                    fragment.sortMode = fragment.levelPosition;

                    // The label is rebuilt from empty each time. Example: category 2 and level 9
                    // give searchQuery clan_war and the label "<item 2 of
                    // filter_strategy_category_items>-Level 9". With both at 0 the label falls
                    // back to the request "all" string.
                    fragment.sortLabel = "";

                    if(!TextUtils.isEmpty(fragment.searchQuery)){
                        fragment.sortLabel = fragment.getResources().getStringArray(R.array.filter_strategy_category_items)[fragment.categoryPosition];
                    }

                    if(fragment.sortMode > 0){
                        fragment.sortLabel = fragment.sortLabel + "-Level "+fragment.sortMode;
                    }

                    if(TextUtils.isEmpty(fragment.sortLabel)){
                        fragment.sortLabel = fragment.getString(R.string.text_request_filter_all);
                    }

                    fragment.currentSearchText.setText(fragment.sortLabel);

                    // The query and level go to fragment.activity.applyRequestFilter only after
                    // the label has been shown.
                    fragment.activity.applyRequestFilter(fragment.searchQuery, fragment.sortMode);

                    // The event is sent only when the activity holds a FirebaseAnalytics instance,
                    // and the level is stored as a long.
                    Bundle params = new Bundle();
                    params.putString("category", "Browse Request");
                    params.putString("action", "Submit Filter");
                    params.putString("Category Value", fragment.searchQuery);
                    params.putLong("Level Value", fragment.sortMode);

                    if (fragment.activity.firebaseAnalytics != null) {
                        fragment.activity.firebaseAnalytics.logEvent("Submit Filter", params);
                    }


                }

            }
        };
        builder.A = new g_2.i_2() {
            @Override
            public void a(@NonNull g_2 dialog, @NonNull b_2 which) {
                // Cancel resets only the two shared fields this dialog uses, so the strategy
                // dialog's tag and sort selections keep their values.
                selectedCategory = 0;
                selectedLevel = 0;
            }
        };

        g_2 dialog = new g_2(builder);

        // The spinners are reached through the custom view after the dialog is constructed, and
        // are set up before show().
        View view = dialog.c_4.s;

        final MaterialBetterSpinner categorySpinner = (MaterialBetterSpinner) view.findViewById(R.id.spn_cus_dialog_request_category);
        final MaterialBetterSpinner levelSpinner = (MaterialBetterSpinner) view.findViewById(R.id.spn_cus_dialog_request_th_level);
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, categoryItems);
        ArrayAdapter levelAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, levelItems);

        categorySpinner.setAdapter(adapter);
        // The incoming categoryPosition and levelPosition must be valid positions in categoryItems
        // and levelItems. Otherwise these lookups throw ArrayIndexOutOfBoundsException before the
        // dialog shows.
        categorySpinner.setText(""+categoryItems[categoryPosition]);
        // A click only records the index in the static field; nothing reaches the fragment until
        // confirm.
        categorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                Dialogs.selectedCategory = index;
            }
        });

        levelSpinner.setAdapter(levelAdapter);
        levelSpinner.setText(""+levelItems[levelPosition]);
        levelSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                Dialogs.selectedLevel = index;
            }
        });

        dialog.show();

    }

    /**
     * Same pattern as showRequestFilterDialog, extended with tag and sort spinners backed by
     * selectedTag and selectedSort. Here too, the incoming positions only set the initial spinner
     * text.
     */
    public static void showStrategyFilterDialog(
            final Context context, int categoryPosition,
            int levelPosition, int tagPosition,
            int sortPosition, String[] categoryItems, String[] levelItems,
            String[] tagItems, String[] sortItems, final BrowseStrategyFragment fragment) {

        g_2.a_2 builder = new g_2.a_2(context);
        builder.i(R.string.dialog_strategy_filter_title);
        builder.c(R.layout.custom_dialog_strategy_filter, true);
        builder.g(R.string.button_text_done);
        builder.f(R.string.button_text_cancel);

        builder.z = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                if (fragment != null) {
                    // The order in listData is category, level, tag, sort, and the assignments
                    // below depend on it.
                    int[] listData = {
                            selectedCategory,
                            selectedLevel, selectedTag, selectedSort
                    };

                    fragment.categoryPosition = listData[0];
                    fragment.levelPosition = listData[1];
                    fragment.tagPosition = listData[2];
                    fragment.sortPosition = listData[3];

                    if(fragment.categoryPosition > 0) {
                        switch (fragment.categoryPosition) {
                            case 1:
                                fragment.filterQuery = "farming";
                                break;
                            case 2:
                                fragment.filterQuery = "clan_war";
                                break;
                            case 3:
                                fragment.filterQuery = "trophy";
                                break;
                            case 4:
                                fragment.filterQuery = "hybrid";
                                break;

                        }

                    } else {
                        fragment.filterQuery = "";
                    }

                    // As in the request dialog, the level position doubles as the level number.
                    fragment.filterMode = fragment.levelPosition;

                    // The tag position indexes the current user's getTags() array, not tagItems,
                    // so the two lists must line up, with position 0 meaning no tag.
                    if(fragment.tagPosition > 0) {
                        fragment.searchText = fragment.activity.currentUser.getTags()[fragment.tagPosition];
                    } else {
                        fragment.searchText = "";
                    }

                    // The sort position indexes two parallel resources: filter_strategy_sort_items
                    // gives the shown text and strategy_sort_items_value gives the field passed to
                    // the activity. Both arrays therefore need the same order and length. Example:
                    // position 1 shows "Sort by <item 1>" and sorts on value 1.
                    String[] SORT_ITEM_STRINGS = fragment.getResources().getStringArray(R.array.filter_strategy_sort_items);
                    fragment.lastFilter = "Sort by "+ SORT_ITEM_STRINGS[fragment.sortPosition];

                    String[] SORT_ITEM_VALUES = fragment.getResources().getStringArray(R.array.strategy_sort_items_value);
                    fragment.sortField = SORT_ITEM_VALUES[fragment.sortPosition];

                    // The label joins up to three parts with dashes. Example: category 3, level 10
                    // and tag T give "<category item 3>-Level 10-T". A tag alone gives "-T", and a
                    // level alone gives "-Level 10", because the empty category part still takes
                    // the separator.
                    fragment.sortLabel = "";

                    if(!TextUtils.isEmpty(fragment.filterQuery)){
                        fragment.sortLabel = fragment.getResources().getStringArray(R.array.filter_strategy_category_items)[fragment.categoryPosition];
                    }

                    if(fragment.filterMode > 0){
                        fragment.sortLabel = fragment.sortLabel + "-Level "+fragment.filterMode;
                    }

                    if(!TextUtils.isEmpty(fragment.searchText)){
                        fragment.sortLabel = fragment.sortLabel + "-"+fragment.searchText;
                    }

                    // Only when category, level and tag all add nothing does the strategy "all"
                    // string replace the label.
                    if(TextUtils.isEmpty(fragment.sortLabel)){
                        fragment.sortLabel = fragment.getString(R.string.text_strategy_filter_all);
                    }

                    fragment.currentSearchText.setText(fragment.sortLabel);

                    fragment.currentSortText.setText(fragment.lastFilter);

                    // lastFilter goes to currentSortText and the combined label to
                    // currentSearchText before the four values reach applyStrategyFilter.
                    fragment.activity.applyStrategyFilter(fragment.filterQuery,
                            fragment.filterMode, fragment.searchText, fragment.sortField);

                    Bundle params = new Bundle();
                    params.putString("category", "Browse Strategy");
                    params.putString("action", "Submit Filter");
                    params.putString("Category Value", fragment.filterQuery);
                    params.putLong("Level Value", fragment.filterMode);
                    params.putString("Tag Value", fragment.searchText);
                    params.putString("Sort Value", fragment.sortField);

                    if (fragment.activity.firebaseAnalytics != null) {
                        fragment.activity.firebaseAnalytics.logEvent("Submit Filter", params);
                    }


                }

            }
        };
        // Cancel resets all four selections to 0, so the next dialog starts from zero in the
        // static fields even though its spinners show the fragment's positions.
        builder.A = new g_2.i_2() {
            @Override
            public void a(@NonNull g_2 dialog, @NonNull b_2 which) {
                selectedCategory = 0;
                selectedLevel = 0;
                selectedTag = 0;
                selectedSort = 0;
            }
        };

        g_2 dialog = new g_2(builder);

        View view = dialog.c_4.s;

        MaterialBetterSpinner categorySpinner = (MaterialBetterSpinner) view.findViewById(R.id.spn_cus_dialog_strategy_category);
        MaterialBetterSpinner levelSpinner = (MaterialBetterSpinner) view.findViewById(R.id.spn_cus_dialog_enemy_th_level);
        MaterialBetterSpinner tagSpinner = (MaterialBetterSpinner) view.findViewById(R.id.spn_cus_dialog_strategy_tag);
        MaterialBetterSpinner sortSpinner = (MaterialBetterSpinner) view.findViewById(R.id.spn_cus_dialog_strategy_sort);

        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, categoryItems);
        ArrayAdapter levelAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, levelItems);
        ArrayAdapter tagAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, tagItems);
        ArrayAdapter sortAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, sortItems);

        categorySpinner.setAdapter(adapter);
        categorySpinner.setText(""+categoryItems[categoryPosition]);
        categorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                Dialogs.selectedCategory = index;
            }
        });

        levelSpinner.setAdapter(levelAdapter);
        levelSpinner.setText(""+levelItems[levelPosition]);
        levelSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                Dialogs.selectedLevel = index;
            }
        });

        tagSpinner.setAdapter(tagAdapter);
        // tagPosition and sortPosition must likewise be valid positions in tagItems and sortItems.
        tagSpinner.setText(""+tagItems[tagPosition]);
        tagSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                Dialogs.selectedTag = index;
            }
        });

        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setText(""+sortItems[sortPosition]);
        sortSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                Dialogs.selectedSort = index;
            }
        });

        dialog.show();

    }

    /**
     * Reads a file name from the custom layout, stores it on the activity, and then either saves
     * right away or asks for storage permission first.
     */
    public static void showSaveFileDialog(final Context context, final EditorActivity activity) {

        g_2.a_2 builder = new g_2.a_2(context);
        builder.i(R.string.dialog_text_save_file_title);
        builder.c(R.layout.custom_dialog_save_file, true);
        builder.g(R.string.button_text_save);
        builder.f(R.string.button_text_cancel);

        builder.z = new g_2.i_2() {
            @Override
            public void a(g_2 dialog, b_2 which) {
                AnalyticsTracker.getInstance(context).logEventWithAction("Click Save Strategy OK", "Editor", "Save Strategy");
                View view = dialog.c_4.s;
                String saveFileName = ((MaterialEditText)view.findViewById(R.id.et_cus_dialog_saved_file_name)).getText().toString().trim();

                // Spaces become underscores, so "my base plan" becomes "my_base_plan". Other
                // characters and an empty name pass through unchanged.
                saveFileName = saveFileName.replace(" ", "_");

                if (activity != null) {
                    activity.strategyName = saveFileName;

                    // showPermissionDialog is cleared before the permission check, whichever
                    // branch follows.
                    activity.showPermissionDialog = false;

                    Log.i(EditorActivity.TAG4, "checkPermission : called");
                    // Both read and write storage permission must be granted to save now. If
                    // either is missing, the name stays in strategyName and
                    // requestStoragePermission is called instead.
                    if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                        activity.saveImage(activity.strategyName);
                    }
                    else{
                        Log.i(EditorActivity.TAG4, "checkPermission : Storage permissions has NOT been granted. Requesting permissions.");
                        activity.requestStoragePermission();
                    }

                }
            }
        };
        // Cancel only logs the event; no activity state changes.
        builder.A = new g_2.i_2() {
            @Override
            public void a(@NonNull g_2 dialog, @NonNull b_2 which) {

                AnalyticsTracker.getInstance(context).logEventWithAction("Click Save Strategy Cancel", "Editor", "Cancel Saving Strategy");
            }
        };

        g_2 dialog = new g_2(builder);
        dialog.show();
    }
}
