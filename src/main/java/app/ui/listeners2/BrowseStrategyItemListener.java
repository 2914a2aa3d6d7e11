/*
 * Handles the actions on each remote strategy row. Comments, like, dislike, favourite and video
 * first check for a network connection and show a short toast when offline. Share and copy pass
 * the strategy's description to the activity, and tapping a row opens the details screen. Most
 * actions end by logging an analytics event labelled with the strategy id and enemy town hall
 * level. The video action parses the stored link into fragment.videoId, and the launch step then
 * reads that field back.
 */
package app.ui.listeners2;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.fragments.BrowseStrategyFragment;

import app.model.ListItem;
import app.model.RemoteStrategy;
import app.ui.list.StrategyListAdapter;
import app.common.HousingCalculator;
import io.desarrollar.clashgear.R;

import java.util.HashMap;
import java.util.Map;

public class BrowseStrategyItemListener implements StrategyListAdapter.StrategyListener {
	public final BrowseStrategyFragment fragment;

	public BrowseStrategyItemListener(BrowseStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCommentsClick(RemoteStrategy strategy) {
		boolean isConnected = HousingCalculator.isOnline(fragment.activity);
		if (isConnected) {
			if (fragment.activity != null) {
				fragment.activity.startCommentsActivity(strategy, BaseActivity.ScreenType.RemoteStrategyScreen);

				// Log Custom Event on Firebase
				fragment.activity.logEventWithLabel("Click Comment", "Strategy", "Click Comment", strategy.id, strategy.enemyThLevel);
			}
		} else {
			Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onYoutubePlayClick(RemoteStrategy strategy) {
		boolean isConnected = HousingCalculator.isOnline(fragment.activity);
		if (isConnected) {
			if (fragment.activity != null) {
				// Only published strategies play. Any other status shows the not-published toast
				// in the else branch below.
				if (strategy.status == ListItem.Status.PUBLISHED) {
					boolean launchVideo = false;
					String url = strategy.videoUrl;
					// videoId is cleared first so that an id left from an earlier click cannot be
					// launched when this link yields none.
					fragment.videoId = "";

					// Warn about invalid or unsupported links
					if (!TextUtils.isEmpty(url)) {
						// For a youtube.com link the id is the value of the v query parameter. For
						// example, a link ending in watch?v=abc&t=5 splits at ? into v=abc&t=5,
						// the map becomes {v=abc, t=5}, and videoId becomes abc.
						if (url.contains("youtube.com")) {
							String[] links = url.split("\\?");
							// With no ? there is no query string, so the problem is only logged.
							// launchVideo stays false and nothing opens.
							if (links.length < 2) {
								Log.e(BrowseStrategyFragment.TAG, "checkLink: error: 1");
							} else {
								String queryString = links[1];
								Log.i(BrowseStrategyFragment.TAG, "checkLink: queryString: " + queryString);

								String[] keys = queryString.split("&");
								Map<String, String> queryMap = new HashMap<>();

								for (String key : keys) {
									// Each pair is split at =. A key without = maps to an empty
									// value, and a repeated key keeps its last value.
									queryMap.put(key.split("=")[0], key.split("=").length > 1 ? key.split("=")[1] : "");
								}

								// If there is no v parameter, get returns null. TextUtils.isEmpty
								// treats null as empty, so the launch step opens the link in the
								// browser instead.
								fragment.videoId = queryMap.get("v");
								Log.i(BrowseStrategyFragment.TAG, "checkLink: linkId: " + fragment.videoId);
								launchVideo = true;
							}
						} else if (url.contains("youtu.be")) {
							// For a youtu.be link the id is the last path segment with any query
							// dropped. A link ending in youtu.be/abc?t=5 yields abc.
							String[] entries = url.split("/");
							fragment.videoId = entries[entries.length - 1].split("\\?")[0];
							Log.i(BrowseStrategyFragment.TAG, "checkLink: linkId: " + fragment.videoId);
							launchVideo = true;
						} else {
							// Any other non-empty link sets launchVideo while videoId is still
							// empty, which sends it to the browser.
							launchVideo = true;
						}
					} else {
						Toast.makeText(fragment.activity, fragment.getString(R.string.toast_video_not_available), Toast.LENGTH_SHORT).show();
					}



					// A non-empty id opens the video player. An empty id falls back to opening the
					// raw videoUrl in the browser.
					if (launchVideo) {
						if (!TextUtils.isEmpty(fragment.videoId)) {
							fragment.activity.launchYoutubeVideo(fragment.videoId);
						} else {
							fragment.activity.launchBrowser(strategy.videoUrl);
						}
					}
				} else {
					Toast.makeText(fragment.activity, fragment.getString(R.string.toast_strategy_not_published_text), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onShareClick(RemoteStrategy strategy) {
		// The description is what gets shared, the same text that onCopyLinkClick copies to the
		// clipboard.
		fragment.activity.shareText(strategy.description);

		// Log Custom Event on Firebase
		fragment.activity.logEventWithLabel("Click Share Link", "Strategy", "Click Share Link", strategy.id, strategy.enemyThLevel);
	}

	@Override
	public void onItemClick(RemoteStrategy strategy) {
		Log.i(BrowseStrategyFragment.TAG, "onImageClicked");
		fragment.activity.startStrategyDetailsActivity(BaseActivity.ScreenType.RemoteStrategyScreen, strategy.id, 4001);
	}

	@Override
	public void onLikeClick(RemoteStrategy strategy) {
		Log.i(BrowseStrategyFragment.TAG, "onLikeClicked");
		boolean isConnected = HousingCalculator.isOnline(fragment.activity);
		if (isConnected) {
			if (fragment.activity != null) {
				// The like state is changed by the activity. This listener only forwards the
				// strategy and logs the event.
				fragment.activity.toggleLike(strategy);
				// Log Custom Event on Firebase
				fragment.activity.logEventWithLabel("Click Like", "Strategy", "Click Like", strategy.id, strategy.enemyThLevel);
			}
		} else {
			Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFavouriteClick(RemoteStrategy strategy) {
		Log.i(BrowseStrategyFragment.TAG, "onFavouriteClicked");
		boolean isConnected = HousingCalculator.isOnline(fragment.activity);
		if (isConnected) {
			// When online, a null strategy does nothing here: there is no toggle and no event.
			if (strategy != null) {
                fragment.activity.toggleFavourite(strategy);
                // Log Custom Event on Firebase
				fragment.activity.logEventWithLabel("Click Favorite", "Strategy", "Click Favorite", strategy.id, strategy.enemyThLevel);
			}
		} else {
			Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCopyLinkClick(RemoteStrategy strategy) {
		fragment.activity.copyToClipboard(strategy.description);

		// Log Custom Event on Firebase
        fragment.activity.logEventWithLabel("Click Copy Link", "Strategy", "Click Copy Link", strategy.id, strategy.enemyThLevel);
	}

	@Override
	public void onDislikeClick(RemoteStrategy strategy) {
		Log.i(BrowseStrategyFragment.TAG, "onDislikeClicked");
		boolean isConnected = HousingCalculator.isOnline(fragment.activity);
		if (isConnected) {
			if (fragment.activity != null) {
				fragment.activity.toggleDislike(strategy);
				// Log Custom Event on Firebase
				fragment.activity.logEventWithLabel("Click Dislike", "Strategy", "Click Dislike", strategy.id, strategy.enemyThLevel);
			}
		} else {
			Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
		}
	}
}
