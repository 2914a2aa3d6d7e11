/*
 * Routes the actions of each strategy row on the favourites screen to FavouritesActivity. Opening
 * details, sharing and copying run directly. Comments, like, dislike, favourite and video play
 * first need c_2.X(context) to return true, and otherwise show the
 * toast_text_internet_connection_disabled message. Removing a favourite also edits
 * activity.favouriteLinks, the list whose size FavouritesRefreshListener uses as the start index
 * of the next load.
 */
package app.ui.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.activities.FavouritesActivity;

import app.model.ListItem;
import app.model.RemoteStrategy;
import app.ui.list.StrategyListAdapter;

import c.a.a.d.c_2;

import io.desarrollar.clashgear.R;

public class FavouritesActionListener implements StrategyListAdapter.StrategyListener {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Private Members
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private final FavouritesActivity activity;

    // endregion Private Members

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Constructor
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public FavouritesActionListener(FavouritesActivity activity) {
        this.activity = activity;
    }

    // endregion Constructor

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region StrategyListener Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemClick(RemoteStrategy item) {
        // Opens the details screen for the item's id, marking the favourites screen as the origin
        // and passing the literal 2001 along.
        activity.startStrategyDetailsActivity(BaseActivity.ScreenType.FavouriteScreen, item.id, 2001);
    }

    @Override
    public void onCommentsClick(RemoteStrategy remoteStrategy) {
        Context context = activity;
        if (c_2.X(context)) {
            // A null strategy is dropped silently here, with no toast and no log event.
            if (remoteStrategy != null) {
                activity.startCommentsActivity(remoteStrategy, BaseActivity.ScreenType.FavouriteScreen);
                activity.logEventWithLabel("Click Comment", "Favorites", "Click Comment", remoteStrategy.id, remoteStrategy.enemyThLevel);
            }
        } else {
            Toast.makeText(context, context.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLikeClick(RemoteStrategy clickedItem) {
        Context context = activity;
        if (c_2.X(context)) {
            if (clickedItem != null) {
                activity.toggleLike(clickedItem);
                activity.logEventWithAction("Click Like", "Favorites", "Click Like");
            }
        } else {
            Toast.makeText(context, context.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDislikeClick(RemoteStrategy clickedItem) {
        Context context = activity;
        if (c_2.X(context)) {
            if (clickedItem != null) {
                // Like and dislike go to separate toggles on the activity; this listener keeps no
                // count or state of its own.
                activity.toggleDislike(clickedItem);
                activity.logEventWithAction("Click Dislike", "Favorites", "Click Dislike");
            }
        } else {
            Toast.makeText(context, context.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFavouriteClick(RemoteStrategy clickedItem) {
        Context context = activity;
        if (c_2.X(context)) {
            if (clickedItem != null) {
                // The id leaves favouriteLinks before the toggle, so a present id shrinks the list
                // at once and a later load-more starts from the reduced count; for example, 20
                // links drop to 19 and the next chunk starts at 19.
                activity.favouriteLinks.remove(clickedItem.id);
                activity.toggleFavourite(clickedItem);
                activity.logEventWithAction("Click Favorite", "Favorites", "Click Favorite");
            }
        } else {
            Toast.makeText(context, context.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onYoutubePlayClick(RemoteStrategy clickedItem) {

        Context context = activity;
        if (c_2.X(context)) {
            // Only published items play; any other status shows the not-published toast. A
            // published item whose source is not REMOTE, or whose link fails
            // FavouritesActivity.checkLink, does nothing.
            if (clickedItem.status == ListItem.Status.PUBLISHED) {
                if (clickedItem.source == ListItem.Source.REMOTE) {
                    if (FavouritesActivity.checkLink(activity, clickedItem.videoUrl)) {
                        // activity.linkId is read after checkLink; when it is null or empty, the
                        // raw videoUrl opens in a browser instead of going through
                        // launchYoutubeVideo.
                        if (!TextUtils.isEmpty(activity.linkId)) {
                            activity.launchYoutubeVideo(activity.linkId);
                        } else {
                            activity.launchBrowser(clickedItem.videoUrl);
                        }
                    }
                }
            } else {
                Toast.makeText(context, context.getString(R.string.toast_strategy_not_published_text), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShareClick(RemoteStrategy item) {
        // Share and copy use the strategy's description text and are not gated by c_2.X, so they
        // run whatever value it returns.
        activity.shareText(item.description);
        activity.logEventWithLabel("Click Share Link", "Favorites", "Click Share Link", item.id, item.enemyThLevel);
    }

    @Override
    public void onCopyLinkClick(RemoteStrategy item) {
        activity.copyToClipboard(item.description);
        activity.logEventWithLabel("Click Copy Link", "Favorites", "Click Copy Link", item.id, item.enemyThLevel);
    }

    // endregion StrategyListener Methods
}
