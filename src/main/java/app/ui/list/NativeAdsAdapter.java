/*
 * Base RecyclerView adapter that interleaves native ad rows with data rows at a fixed interval. A
 * subclass calls initAds to start loading ads, uses getAdjustedCount for its item count and
 * getDataIndex to turn a list position into a data index, and sends NATIVE_AD_TYPE holders to
 * createAdViewHolder and bindAdViewHolder. Each ad holder takes the next loaded ad from the
 * manager when it is bound and again when it is attached to the window, dropping its previous ad
 * first. When ads finish loading, the whole list is refreshed so the ad rows fill in.
 */
package app.ui.list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class NativeAdsAdapter extends RecyclerView.Adapter {

    protected static final int NATIVE_AD_TYPE = 100;
    /**
     * Static, so every adapter instance shares one interval and the last initAds call sets it. It
     * must be at least 1, because getAdjustedCount divides by it.
     */
    public static int adInterval = 4;
    public NativeAdsManager adsManager;
    public Context context;

    public NativeAdsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inverse of the layout that getItemViewType defines; the result only has meaning for
     * positions that are not ads.
     */
    public int getDataIndex(int position) {
        // given a position, how many ad positions have occurred at or before that position
        int totalAds = (position + 1) / (adInterval + 1);
        // With interval 4 every fifth position is an ad: position 5 gives totalAds 1 and data
        // index 4, and position 10 gives totalAds 2 and data index 8.
        return position - totalAds;
    }

    public final int getAdjustedCount(Collection c) {
        // One ad per full group of adInterval items, so 8 items with interval 4 give 10 rows, with
        // ads at positions 4 and 9.
        return c.size() + (c.size() / adInterval);
    }

    public void bindAdViewHolder(final @NonNull RecyclerView.ViewHolder holder, Context context) {
        AdViewHolder viewHolder = (AdViewHolder) holder;
        // A recycled holder may still be registered for an earlier ad, so that ad is unregistered
        // before the views are reused.
        if (viewHolder.nativeAd != null) {
            viewHolder.nativeAd.unregisterView();
            viewHolder.nativeAd = null;
        }
        // If ads were never initialised, or none is ready, the ad container is hidden with GONE so
        // the row takes no visible space.
        if (adsManager == null) {
            Log.e("k", "adManager is null during onBind call, late initializing..");
            viewHolder.adContainer.setVisibility(View.GONE);
            return;
        }
        NativeAd ad = adsManager.nextNativeAd();
        if (ad == null) {
            Log.e("k", "ad is null");
            viewHolder.adContainer.setVisibility(View.GONE);
            return;
        } else {
            Log.e("k", "ad is available!!");
            viewHolder.adContainer.setVisibility(View.VISIBLE);
        }

        // clear old view
        viewHolder.adChoicesContainer.removeAllViews();

        // The holder keeps the ad so the next bind or attach can unregister it.
        viewHolder.nativeAd = ad;
        viewHolder.adTitleText.setText("" + ad.getAdvertiserName());
        viewHolder.adBodyText.setText("" + ad.getAdBodyText());
        viewHolder.adSocialContextText.setText("" + ad.getAdSocialContext());
        viewHolder.sponsoredLabel.setText("Sponsored");
        viewHolder.callToActionButton.setText("" + ad.getAdCallToAction());
        viewHolder.callToActionButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Ad choices view
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, viewHolder.adContainer);
        // The options view is added to the container that was just cleared, so repeated binds do
        // not stack options views.
        viewHolder.adChoicesContainer.addView(adOptionsView, 0);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(viewHolder.adTitleText);
        clickableViews.add(viewHolder.callToActionButton);
        // Only the title and the call-to-action button are registered as clickable, inside the ad
        // container with its media and icon views.
        ad.registerViewForInteraction(
                viewHolder.adContainer,
                viewHolder.mediaView,
                viewHolder.iconView,
                clickableViews);
    }

    public RecyclerView.ViewHolder createAdViewHolder(@NonNull ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_native_ad, parent, false);
        return new AdViewHolder(rootView);
    }

    public void initAds(Context context, String placementId, int interval, int adsToLoad) {
        // Overwrites the shared static interval, which every position calculation reads.
        adInterval = interval;
        adsManager = new NativeAdsManager(context, placementId, adsToLoad);
        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Refreshes every row, so ad positions that were bound while no ad was ready get
                // bound again.
                NativeAdsAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onAdError(AdError error) {
            }
        });
        // Media for the loaded ads is cached up front.
        adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public NativeAd nativeAd;
        public NativeAdLayout adContainer;
        public MediaView mediaView;
        public TextView adTitleText;
        public TextView adBodyText;
        public TextView adSocialContextText;
        public TextView sponsoredLabel;
        public AppCompatButton callToActionButton;
        public MediaView iconView;
        public LinearLayout adChoicesContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);
            mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
            adTitleText = (TextView) itemView.findViewById(R.id.native_ad_title);
            adBodyText = (TextView) itemView.findViewById(R.id.native_ad_body);
            adSocialContextText = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            sponsoredLabel = (TextView) itemView.findViewById(R.id.native_ad_sponsored_label);
            callToActionButton = (AppCompatButton) itemView.findViewById(R.id.native_ad_call_to_action);
            iconView = (MediaView) itemView.findViewById(R.id.native_ad_icon);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position p is an ad when p+1 is a multiple of adInterval+1; with interval 4, that gives
        // positions 4, 9, 14 and so on.
        boolean isAd = (position + 1) % (adInterval + 1) == 0;
        if (isAd)
            return NATIVE_AD_TYPE;
        // Data rows get the base adapter's type for their data index.
        return super.getItemViewType(getDataIndex(position));
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (viewType == NATIVE_AD_TYPE) {
            bindAdViewHolder(holder, context);
        } else {
            super.onViewAttachedToWindow(holder);
        }
    }
}
