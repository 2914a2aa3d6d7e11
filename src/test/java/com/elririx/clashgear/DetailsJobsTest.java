/*
 * Tests the strategy and request detail screens against the app's Firestore store. Each test
 * reaches a screen the way a user does, going from the launched main list to details and on to
 * comments, and then checks both what the screen shows and what was written to the store.
 * strategyDetails and requestDetails find a list row by its item id and follow the activity it
 * starts, while tap checks that a view is clickable and enabled before pressing it and lets the
 * resulting work settle. docs, rows and documentData read the store back; rows flattens documents
 * into sorted, pipe-separated strings so the expected lists do not depend on store order. Votes,
 * favourites and posted comments need AppHost.signIn first.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.documentData;
import static com.elririx.clashgear.Ui.findViews;
import static com.elririx.clashgear.Ui.follow;
import static com.elririx.clashgear.Ui.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.ui.activities.CommentsActivity;
import com.elririx.clashgear.ui.activities.FullViewActivity;
import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.activities.RequestDetailsActivity;
import com.elririx.clashgear.ui.activities.StrategyDetailsActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.RemoteConfigManager;
import app.ui.list.CommentAdapter;
import app.ui.list.RequestListAdapter;
import app.ui.list.StrategyListAdapter;
import io.desarrollar.clashgear.R;

/** Jobs 21-30: strategy and request details, votes, favourites, share, report and comments. */
@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    // ---- helpers: reach the screens as a user does, read the screen and the store ----

    static StrategyDetailsActivity strategyDetails(String id) throws Exception {
        // Launches the main screen and taps the image area of the strategy's row, which opens the
        // details for that id.
        Activity main = AppHost.launch().get();
        tap(row(main, StrategyListAdapter.class, R.id.fl_li_layout_image_container, id));
        return follow(main, StrategyDetailsActivity.class);
    }

    static RequestDetailsActivity requestDetails(String id) throws Exception {
        Activity main = AppHost.launch().get();
        // Requests live on their own tab, so that tab is opened before the row is looked up.
        tap(main.findViewById(R.id.ll_request_tab));
        tap(row(main, RequestListAdapter.class, R.id.fl_li_request_top_container, id));
        return follow(main, RequestDetailsActivity.class);
    }

    /**
     * performClick calls the listener even on a disabled view, so the assertion first makes sure a
     * user could press it; settle then runs the work the click started.
     */
    static void tap(View view) throws InterruptedException {
        assertTrue("clickable", view.isClickable() && view.isEnabled());
        view.performClick();
        AppHost.settle();
    }

    /** The view clickId of the list row showing the item with this id, once the list is laid out. */
    static View row(Activity activity, Class<?> adapterType, int clickId, String id) {
        // The first RecyclerView in the window whose adapter is an instance of adapterType is
        // used, in the order findViews meets them.
        RecyclerView list = (RecyclerView) findViews(activity.getWindow().getDecorView(),
                v -> v instanceof RecyclerView && adapterType.isInstance(((RecyclerView) v).getAdapter())).get(0);
        return rowView(list, clickId, id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects the text of every view with this id under the container, in the order findViews
     * returns them; each match must be a TextView.
     */
    static List<String> texts(View container, int id) {
        List<String> found = new ArrayList<>();
        for (View view : findViews(container, v -> v.getId() == id)) {
            found.add(((TextView) view).getText().toString());
        }
        return found;
    }

    /**
     * Reads which drawable resource the image was created from, through its Robolectric shadow, so
     * the vote icons are compared by resource id.
     */
    static int icon(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    static List<DocumentSnapshot> docs(String path) throws InterruptedException {
        // get only starts the query; settle lets it complete before getResult, which throws if the
        // task has not finished.
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection(path).get();
        AppHost.settle();
        return task.getResult().getDocuments();
    }

    /** The documents of a collection as sorted "a|b|c" rows of these fields ("map.key" for nested ones). */
    static List<String> rows(String path, String... fields) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (DocumentSnapshot doc : docs(path)) {
            List<String> values = new ArrayList<>();
            for (String field : fields) {
                // A dotted field is split into a map and a key: "author.uid" reads
                // doc.get("author") as a map and takes its "uid"; only one level of nesting is
                // read, and any further parts are ignored.
                String[] parts = field.split("\\.");
                Object value = doc.get(parts[0]);
                // String.valueOf writes an absent value as "null", while an empty-string field
                // leaves the two pipes around it adjacent, as in the request's report row.
                values.add(String.valueOf(parts.length > 1 ? ((Map<?, ?>) value).get(parts[1]) : value));
            }
            rows.add(String.join("|", values));
        }
        // Natural string order, so among the report rows the c_ id comes before r_ and s_.
        rows.sort(null);
        return rows;
    }

    /** Types into a field of the latest dialog and presses the button with this text. */
    static void dialog(int fieldId, String input, int buttonText) throws InterruptedException {
        // The latest dialog must still be showing; the field is filled first, then the first
        // Button whose text equals the resolved label is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(fieldId)).setText(input);
        String label = RuntimeEnvironment.getApplication().getString(buttonText);
        tap(findViews(dialog.getWindow().getDecorView(),
                v -> v instanceof Button && label.equals(((Button) v).getText().toString())).get(0));
    }

    // ---- one test per job ----

    @Test
    public void job21_strategyDetailsFromTheList() throws Exception {
        // Signing in as u_demo_1 makes the vote icons reflect that user's stored votes.
        AppHost.signIn();
        StrategyDetailsActivity details = strategyDetails("s_demo_01");

        assertEquals("LavaLoon sweep", text(details, R.id.tv_ac_strategy_details_title));
        assertEquals("Second Chief", text(details, R.id.tv_ac_strategy_details_owner));
        assertEquals("Verified", text(details, R.id.tv_ac_strategy_details_verification));
        assertEquals("12", text(details, R.id.tv_li_layout_favourite_count));
        assertEquals("30", text(details, R.id.tv_li_layout_like_count));
        assertEquals("2", text(details, R.id.tv_li_layout_dislike_count));
        assertEquals("3", text(details, R.id.tv_li_layout_comment_count));
        // Tag chips are children of this layout, and the one at index 1 carries the strategy's tag
        // text.
        LinearLayout tags = details.findViewById(R.id.ll_ac_strategy_details_tag_container);
        assertEquals(2, tags.getChildCount());
        assertEquals("LavaLoon", ((TextView) tags.getChildAt(1)).getText().toString());
        // u_demo_1 likes s_demo_01 and has neither disliked nor favourited it
        assertEquals(R.drawable.ic_thumb_up_w, icon(details.likeButton));
        assertEquals(R.drawable.ic_thumb_down_outline_w, icon(details.dislikeButton));
        // the three newest published comments, newest first (the pending one stays out)
        View preview = details.findViewById(R.id.ll_ac_strategy_details_comment_container);
        assertEquals(List.of("Same idea as my dragon plan.", "Use a rage spell on the second wave.",
                "Worked well at TH9, thanks!"), texts(preview, R.id.tv_li_comment_body));
        // the screen shows the list's own item, so the list follows what is done here
        assertTrue(details.strategy == details.appConfig.findRequest("s_demo_01"));
    }

    @Test
    public void job22_fullSizeImage() throws Exception {
        StrategyDetailsActivity details = strategyDetails("s_demo_01");
        // The image tap opens a full view whose intent data is the strategy's image URI, here an
        // asset file, and whose image view must end up with a drawable.
        tap(details.strategyImage);
        FullViewActivity full = follow(details, FullViewActivity.class);
        assertEquals("file:///android_asset/stickers/troops/balloon.png", full.getIntent().getDataString());
        assertNotNull(((ImageView) full.findViewById(R.id.iv_ac_full_view)).getDrawable());
    }

    @Test
    public void job23_playTheVideo() throws Exception {
        StrategyDetailsActivity details = strategyDetails("s_demo_01");
        // The video is handed off with ACTION_VIEW to a vnd.youtube URI that holds only the video
        // id.
        tap(details.youtubePlayButton);
        Intent video = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("vnd.youtube:demo01video", video.getDataString());
    }

    @Test
    public void job23_videoLinksWithABareParameterOrATimeCodePlayTheirVideo() throws Exception {
        // The stored links are replaced by a watch link with an extra bare parameter after the id
        // and a short link with a time code; each must still resolve to the bare id.
        Ui.document("strategies/s_demo_01").update(new HashMap<>(Map.of("video_url", "https://www.youtube.com/watch?v=demo01video&hd")));
        Ui.document("strategies/s_demo_05").update(new HashMap<>(Map.of("video_url", "https://youtu.be/demo05video?t=42")));
        Activity main = AppHost.launch().get();
        // The first strategy is played from its list row's icon and the second from the details
        // button, so both places parse the link.
        tap(row(main, StrategyListAdapter.class, R.id.iv_li_strategy_youtube_play, "s_demo_01"));
        assertEquals("vnd.youtube:demo01video", shadowOf(main).getNextStartedActivity().getDataString());
        tap(row(main, StrategyListAdapter.class, R.id.fl_li_layout_image_container, "s_demo_05"));
        StrategyDetailsActivity details = follow(main, StrategyDetailsActivity.class);
        tap(details.youtubePlayButton);
        assertEquals("vnd.youtube:demo05video", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void job24_likeAndDislike() throws Exception {
        AppHost.signIn();
        StrategyDetailsActivity details = strategyDetails("s_demo_01");

        // u_demo_1 starts with a like on this strategy, so the first tap removes it (30 to 29) and
        // the second adds a dislike (2 to 3).
        tap(details.likeButton);        // takes back the like
        tap(details.dislikeButton);     // and dislikes instead
        assertEquals("29", text(details, R.id.tv_li_layout_like_count));
        assertEquals("3", text(details, R.id.tv_li_layout_dislike_count));
        assertEquals(R.drawable.ic_thumb_up_outline_w, icon(details.likeButton));
        assertEquals(R.drawable.ic_thumb_down_w, icon(details.dislikeButton));
        // The user's lists change in the store as well: liked_strategies becomes empty, and
        // s_demo_01 is appended after the existing s_demo_04.
        Map<String, Object> user = documentData("user_data/u_demo_1");
        assertEquals(List.of(), user.get("liked_strategies"));
        assertEquals(List.of("s_demo_04", "s_demo_01"), user.get("disliked_strategies"));
        Map<String, Object> strategy = documentData("strategies/s_demo_01");
        // The counts are read as Number and compared as long, whichever numeric type the store
        // returns.
        assertEquals(29L, ((Number) strategy.get("rating_up_count")).longValue());
        assertEquals(3L, ((Number) strategy.get("rating_down_count")).longValue());
    }

    @Test
    public void job25_favouriteAndUnfavourite() throws Exception {
        AppHost.signIn();
        StrategyDetailsActivity details = strategyDetails("s_demo_01");

        // Favouriting raises the count from 12 to 13, appends the id to the user's favourites and
        // makes findLayout return an entry; the second tap below takes back both the count and the
        // list entry.
        tap(details.favouriteButton);
        assertEquals("13", text(details, R.id.tv_li_layout_favourite_count));
        assertEquals(List.of("s_demo_03", "s_demo_01"), documentData("user_data/u_demo_1").get("favorite_strategies"));
        assertEquals(13L, ((Number) documentData("strategies/s_demo_01").get("favorite_count")).longValue());
        assertTrue(details.appConfig.findLayout("s_demo_01") != null);

        tap(details.favouriteButton);
        assertEquals("12", text(details, R.id.tv_li_layout_favourite_count));
        assertEquals(List.of("s_demo_03"), documentData("user_data/u_demo_1").get("favorite_strategies"));
        assertEquals(12L, ((Number) documentData("strategies/s_demo_01").get("favorite_count")).longValue());
    }

    @Test
    public void job26_shareAndCopyTheLinks() throws Exception {
        StrategyDetailsActivity details = strategyDetails("s_demo_01");
        // The share item starts an intent whose EXTRA_INTENT is the ACTION_SEND that carries the
        // link as text.
        shadowOf(details).clickMenuItem(R.id.menu_share_image);
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://strategy.example/s/s_demo_01", share.getStringExtra(Intent.EXTRA_TEXT));

        // Copy link puts the same link on the clipboard as the first item of the primary clip.
        shadowOf(details).clickMenuItem(R.id.menu_copy_link);
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://strategy.example/s/s_demo_01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A request uses its own link path and the menu_share item rather than menu_share_image.
        RequestDetailsActivity request = requestDetails("r_demo_01");
        shadowOf(request).clickMenuItem(R.id.menu_share);
        share = shadowOf(request).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://strategy.example/r/r_demo_01", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void job27_reportAStrategyARequestAndAComment() throws Exception {
        AppHost.signIn();
        StrategyDetailsActivity details = strategyDetails("s_demo_01");
        // Each report goes through the same reason dialog: the strategy with a reason, then a
        // comment, then the request with an empty reason.
        shadowOf(details).clickMenuItem(R.id.menu_report);
        dialog(R.id.et_cus_dialog_report_reason, "copied plan", R.string.button_text_report);
        assertEquals(details.getString(R.string.toast_report_submitted), ShadowToast.getTextOfLatestToast());

        tap(details.findViewById(R.id.ll_ac_strategy_details_bottom_container));
        CommentsActivity comments = follow(details, CommentsActivity.class);
        // The comment's more icon opens a popup window whose first child is the report entry.
        tap(row(comments, CommentAdapter.class, R.id.fl_li_comment_icon_more, "c_demo_02"));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(((ViewGroup) popup).getChildAt(0));
        dialog(R.id.et_cus_dialog_report_reason, "rude", R.string.button_text_report);

        RequestDetailsActivity request = requestDetails("r_demo_01");
        shadowOf(request).clickMenuItem(R.id.menu_report);
        dialog(R.id.et_cus_dialog_report_reason, "", R.string.button_text_report);

        // Sorted by content id, the comment report comes first and names its parent strategy,
        // while the request report has empty parent fields and an empty reason.
        assertEquals(List.of("c_demo_02|comment|s_demo_01|strategy|rude|u_demo_1",
                "r_demo_01|strategy_request||||u_demo_1", "s_demo_01|strategy|||copied plan|u_demo_1"),
                rows("reports", "content_id", "content_type", "parent_content_id", "parent_content_type",
                        "reason", "reported_by"));
        // docs is not sorted, so this checks the timestamp on whichever report the store lists
        // first.
        assertNotNull(docs("reports").get(0).get("timestamp"));
    }

    @Test
    public void job28_requestDetailsWithItsComments() throws Exception {
        RequestDetailsActivity request = requestDetails("r_demo_01");
        // Request details reuse the strategy details view ids for owner, category, level and
        // verification.
        assertEquals("Second Chief", text(request, R.id.tv_ac_strategy_details_owner));
        assertEquals("Clan war", text(request, R.id.tv_ac_strategy_details_category));
        assertEquals("9", text(request, R.id.tv_ac_strategy_details_level));
        assertEquals("Verified", text(request, R.id.tv_ac_strategy_details_verification));
        View preview = request.findViewById(R.id.ll_ac_strategy_details_comment_container);
        assertEquals(List.of("Try a LavaLoon from the north."), texts(preview, R.id.tv_li_comment_body));

        tap(request.findViewById(R.id.ll_ac_strategy_details_bottom_container));
        CommentsActivity comments = follow(request, CommentsActivity.class);
        // The comments screen lists the same single comment that the preview showed.
        assertEquals(1, comments.commentAdapter.getItemCount());
    }

    @Test
    public void job29_readLoadMoreRefreshAndFollowComments() throws Exception {
        // the server's page size of two comments, fetched as the app does at its start
        Ui.serveRemoteConfig("{\"maximum_comment_loads\": \"2\"}",
                () -> RemoteConfigManager.fetchConfig(RuntimeEnvironment.getApplication()));
        Activity main = AppHost.launch().get();
        // Opened from the list row's comment icon; with a page size of two, the first load shows
        // two comments.
        tap(row(main, StrategyListAdapter.class, R.id.iv_li_strategy_comments, "s_demo_01"));
        CommentsActivity comments = follow(main, CommentsActivity.class);
        RecyclerView list = comments.findViewById(R.id.swipe_target);
        assertEquals(2, list.getAdapter().getItemCount());

        // Loading more appends the next page (two to four), and a refresh starts over with only
        // the first page.
        comments.swipeRefreshLayout.setLoadingMore(true);     // pulled up at the end
        AppHost.settle();
        assertEquals(4, list.getAdapter().getItemCount());
        comments.swipeRefreshLayout.setRefreshing(true);      // pulled down at the top
        AppHost.settle();
        assertEquals(2, list.getAdapter().getItemCount());

        // the newest comment links to another strategy
        tap(row(comments, CommentAdapter.class, R.id.btn_li_comment_link, "c_demo_04"));
        StrategyDetailsActivity linked = follow(comments, StrategyDetailsActivity.class);
        assertEquals("Dragon spam", text(linked, R.id.tv_ac_strategy_details_title));
    }

    @Test
    public void job30_postCommentsAfterCompletingTheProfile() throws Exception {
        // Deleting the private profile before signing in leaves the user without a name and tag,
        // so the first send asks for them in a dialog.
        FirebaseFirestore.getInstance().collection("user_data").document("u_demo_1")
                .collection("profile").document("private").delete();
        AppHost.signIn();
        StrategyDetailsActivity details = strategyDetails("s_demo_02");
        tap(details.findViewById(R.id.ll_ac_strategy_details_bottom_container));
        CommentsActivity comments = follow(details, CommentsActivity.class);

        comments.commentEditText.setText("Nice push");
        tap(comments.sendButton);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_cus_dialog_player_tag)).setText("#NEW1");
        dialog(R.id.et_cus_dialog_village_name, "New Chief", R.string.button_text_done);
        // Once the dialog is done, the comment is sent, the success toast shows and the field is
        // emptied.
        assertEquals(comments.getString(R.string.toast_post_comment_success_text), ShadowToast.getTextOfLatestToast());
        assertEquals("", comments.commentEditText.getText().toString());

        comments.commentEditText.setText("Second thought");
        // No dialog is answered for the second send, yet both comments end up in the store with
        // the saved name and tag as their author.
        tap(comments.sendButton);

        Map<String, Object> profile = documentData("user_data/u_demo_1/profile/private");
        assertEquals("New Chief", profile.get("display_name"));
        assertEquals("#NEW1", profile.get("player_tag"));
        // Both new comments are stored as pending, with the parent's id and type and a copy of the
        // author's profile fields.
        assertEquals(List.of("Nice push|pending|s_demo_02|strategy|u_demo_1|New Chief|#NEW1",
                "Second thought|pending|s_demo_02|strategy|u_demo_1|New Chief|#NEW1"),
                rows("strategies/s_demo_02/comments", "body", "status", "parent_content_id",
                        "parent_content_type", "author.uid", "author.display_name", "author.player_tag"));
        // pending comments are not listed
        assertEquals(0, comments.commentAdapter.getItemCount());
    }

    /** A newest published comment under parent (a document path) whose link points at a strategy. */
    static void commentLinking(String parent, String strategyId) {
        // The fixed id c_link and set() mean that a second call under the same parent replaces the
        // comment, and Timestamp.now() makes it sort as the newest.
        Map<String, Object> comment = new HashMap<>();
        comment.put("author", new HashMap<>(Map.of("uid", "u_demo_2", "display_name", "Second Chief")));
        comment.put("id", "c_link");
        comment.put("body", "See this plan");
        comment.put("status", "published");
        comment.put("timestamp", Timestamp.now());
        // The link is a map holding a type and a share-style URL that ends in the strategy id, the
        // form the comment screen resolves back to a strategy.
        comment.put("link", new HashMap<>(Map.of("type", "strategy", "url", "https://strategy.example/s/" + strategyId)));
        Ui.document(parent + "/comments/c_link").set(comment);
    }

    @Test
    public void job29_strategyLinkInARequestsCommentsOpensTheStrategy() throws Exception {
        // The link sits under a request's comments but points at a strategy, so the jump crosses
        // content types.
        commentLinking("requests/r_demo_01", "s_demo_05");
        RequestDetailsActivity request = requestDetails("r_demo_01");
        tap(request.findViewById(R.id.ll_ac_strategy_details_bottom_container));
        CommentsActivity comments = follow(request, CommentsActivity.class);

        tap(row(comments, CommentAdapter.class, R.id.btn_li_comment_link, "c_link"));
        StrategyDetailsActivity linked = follow(comments, StrategyDetailsActivity.class);
        assertEquals("Hybrid balloons", text(linked, R.id.tv_ac_strategy_details_title));
        // Once the linked strategy has loaded, its loading dialog is no longer showing.
        assertFalse(linked.loadStrategyDialog.isShowing());
    }

    @Test
    public void pendingStrategyOpenedByACommentLinkStaysOutOfTheHomeList() throws Exception {
        // s_demo_06 is reached only through this link.
        commentLinking("strategies/s_demo_01", "s_demo_06");
        MainActivity main = (MainActivity) AppHost.launch().get();
        tap(row(main, StrategyListAdapter.class, R.id.iv_li_strategy_comments, "s_demo_01"));
        CommentsActivity comments = follow(main, CommentsActivity.class);

        tap(row(comments, CommentAdapter.class, R.id.btn_li_comment_link, "c_link"));
        StrategyDetailsActivity linked = follow(comments, StrategyDetailsActivity.class);
        assertEquals("Unreviewed upload", text(linked, R.id.tv_ac_strategy_details_title));
        // refreshStrategyList is called directly, and the reloaded list must still leave out the
        // strategy that was opened through the link.
        main.refreshStrategyList();     // as on the return to the home screen
        assertFalse(Ui.rowTexts(Ui.strategyList(main), R.id.tv_li_strategy_title).contains("Unreviewed upload"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void signedOutVotesAndCommentsAreRefusedAndEmptyCommentsAreNotSent() throws Exception {
        StrategyDetailsActivity details = strategyDetails("s_demo_01");
        String signIn = details.getString(R.string.toast_signin_error_text);
        // Each vote button is tried while signed out; the toast is reset first so each assertion
        // sees this button's toast and not one left by the previous tap.
        for (View button : List.of(details.likeButton, details.dislikeButton, details.favouriteButton)) {
            ShadowToast.reset();
            tap(button);
            assertEquals(signIn, ShadowToast.getTextOfLatestToast());
        }
        // The refused votes change neither the shown count nor the stored one.
        assertEquals("30", text(details, R.id.tv_li_layout_like_count));
        assertEquals(30L, ((Number) documentData("strategies/s_demo_01").get("rating_up_count")).longValue());

        tap(details.findViewById(R.id.ll_ac_strategy_details_bottom_container));
        CommentsActivity comments = follow(details, CommentsActivity.class);
        comments.commentEditText.setText("hello");
        tap(comments.sendButton);
        assertEquals(signIn, ShadowToast.getTextOfLatestToast());

        AppHost.signIn();
        // sendButton is not clickable with an empty field, so tap() would fail its assertion;
        // performClick skips that assertion to reach the send path's own text check, which answers
        // with its own toast.
        comments.commentEditText.setText("");
        // the send button is off while the field is empty, and postComment checks the text again
        assertFalse(comments.sendButton.isClickable());
        comments.sendButton.performClick();
        AppHost.settle();
        assertEquals(comments.getString(R.string.toast_layout_comment_not_found_error_text), ShadowToast.getTextOfLatestToast());
        // Five comment documents remain, so neither refused send wrote anything.
        assertEquals(5, docs("strategies/s_demo_01/comments").size());
    }
}
