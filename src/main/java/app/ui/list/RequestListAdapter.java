/*
 * Binds StrategyRequest entries from items into request rows of a RecyclerView, while the
 * NativeAdsAdapter base class handles rows of view type 100 as ads. The constructor reads ad
 * settings from Firebase Remote Config and passes them to initAds. getItemCount and
 * onBindViewHolder then use the base class's getAdjustedCount and getDataIndex to size the list
 * and map each position back into items. Each RequestViewHolder attaches its click listeners once,
 * and every bind stores the current request as the view tag, which the listeners read back to open
 * details or comments through the listener's fragment activity.
 */
package app.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.fragments.BrowseRequestFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import app.model.ListItem;
import app.model.StrategyRequest;
import app.ui.listeners2.BrowseRequestCallbackListener;
import app.common.HousingCalculator;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class RequestListAdapter extends NativeAdsAdapter {

    /**
     * Declares no methods. The click handlers cast whatever is stored in listener to
     * BrowseRequestCallbackListener, so any other implementation throws ClassCastException on the
     * first tap.
     */
    public interface RequestListener {

    }

    /*
     * viewMode = 1 shows the category and the comments container
     * viewMode = 2 hides them
     * other values leave them as inflated
     */
    public int viewMode;
    /**
     * Every entry must be a StrategyRequest, because onBindViewHolder casts each one without a
     * check; another ListItem subtype throws ClassCastException when its row is bound.
     */
    public List<ListItem> items = new ArrayList<>();
    public RequestListAdapter.RequestListener listener;


    public RequestListAdapter(Context context, int mode) {
        super(context);
        this.viewMode = mode;
        String facebookPlacementId = "YOUR_NATIVE_AD_PLACEMENT_ID";
        // Both settings are read as longs and narrowed to int, which keeps only the low 32 bits of
        // larger values; a key with no remote or default value reads as 0.
        int adsFrequency = (int) FirebaseRemoteConfig.getInstance().getLong("native_ads_frequency");
        int adsUniqueRequest = (int) FirebaseRemoteConfig.getInstance().getLong("native_ads_unique_request");
        initAds(context, facebookPlacementId, adsFrequency, adsUniqueRequest);
    }


    @Override
    public int getItemCount() {
        // Counts rows through the base class rather than items.size(); positions given to
        // onBindViewHolder lie in that adjusted range and are mapped back with getDataIndex.
        return getAdjustedCount(items);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        // Type 100 rows go to the base class's ad binding; every other row is treated as a
        // RequestViewHolder made by onCreateViewHolder.
        if (holder.getItemViewType() != 100) {
            final RequestViewHolder viewHolder = (RequestViewHolder) holder;
            ListItem item;
            // The lookup runs under the adapter's own lock, so it cannot interleave with other
            // code that synchronizes on this adapter while reading or changing items.
            synchronized (this) {
                Log.i("q", "getItem: called");
                item = items.get(getDataIndex(i));
            }
            StrategyRequest request = (StrategyRequest) item;

            // Glide replaces any load still pending on this ImageView, so a recycled row does not
            // show the previous request's picture; the placeholder shows while loading and when
            // the load fails.
            Glide.with(context)
                    .load(request.videoUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(viewHolder.image);

            // isEmpty is true for both null and the empty string, so either one shows the
            // localized unknown text.
            if (!TextUtils.isEmpty(request.author.displayName)) {
                viewHolder.authorName.setText("" + request.author.displayName);
            } else {
                viewHolder.authorName.setText("" + context.getString(R.string.text_unknown));
            }


            // A null title shows as the text "null" because of the string concatenation.
            viewHolder.description.setText("" + request.title);


            viewHolder.category.setText("" + request.getCategoryText(context));
            // The level view shows the elixir cost.
            viewHolder.level.setText("" + request.elixirCost);
            // The comments count is request.enemyThLevel (as ResponseParser fills it), which also
            // picks the icon below. The "" + prefix keeps setText from reading the number as a
            // resource id.
            viewHolder.commentsCount.setText("" + request.enemyThLevel);
            viewHolder.uploadTime.setText("" + HousingCalculator.formatTime(request.createdAt));

            // Both branches set an icon because rows are recycled; for example enemyThLevel 0
            // gives the disabled outline icon even if the row last showed a request with a higher
            // value.
            if (request.enemyThLevel > 0) {
                viewHolder.commentsButton.setImageResource(R.drawable.ic_comments);
            } else {
                viewHolder.commentsButton.setImageResource(R.drawable.ic_comments_outline_disabled);
            }

            //Code for the two view mode

            switch (viewMode) {
                // Each mode sets both views explicitly, so a recycled row never keeps the other
                // mode's visibility; any other viewMode leaves whatever the row had before.
                case 1:
                    viewHolder.category.setVisibility(View.VISIBLE);
                    viewHolder.commentsContainer.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    viewHolder.category.setVisibility(View.GONE);
                    viewHolder.commentsContainer.setVisibility(View.GONE);
                    break;
            }

            // The request is stored as the tag of both clickable views; the handlers made once in
            // RequestViewHolder read it back, so a tap always acts on the row's current request.
            viewHolder.imageContainer.setTag(request);
            viewHolder.commentsButton.setTag(request);
        } else {
            bindAdViewHolder(holder, context);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType != 100) {
            // Layout for regular items
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_request, viewGroup, false);
            return new RequestViewHolder(view);
        } else {
            return createAdViewHolder(viewGroup);
        }
    }

    /**
     * Inner, not static, so its handlers read the adapter's listener field at tap time, and a
     * listener set after the rows were created still applies.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView authorName;
        public ExpandableTextView description;

        public TextView category;
        public TextView level;
        public TextView uploadTime;
        public TextView commentsCount;
        public FrameLayout imageContainer;
        public AppCompatImageButton commentsButton;
        public LinearLayout commentsContainer;


        public RequestViewHolder(@NonNull View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.fl_li_request_top_container);
            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StrategyRequest request = (StrategyRequest) v.getTag();
                    if (listener != null) {
                        // Opens the request screen for request.id through the fragment's
                        // activity.
                        BrowseRequestCallbackListener callbackListener = (BrowseRequestCallbackListener) listener;
                        callbackListener.fragment.activity.startRequestDetailsActivity(BaseActivity.ScreenType.RequestStrategyScreen, request.id, 1001);
                    }
                }
            });
            image = itemView.findViewById(R.id.iv_li_request_image);
            authorName = itemView.findViewById(R.id.tv_li_request_author_name);
            description = itemView.findViewById(R.id.etv_li_request_description);
            category = itemView.findViewById(R.id.tv_li_request_category);
            level = itemView.findViewById(R.id.tv_li_request_level);
            uploadTime = itemView.findViewById(R.id.tv_li_request_upload_time);
            commentsCount = itemView.findViewById(R.id.tv_li_request_comments_count);
            commentsContainer = itemView.findViewById(R.id.ll_li_request_comments_container);
            commentsButton = itemView.findViewById(R.id.iv_li_request_comments);
            commentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StrategyRequest request = (StrategyRequest) v.getTag();
                    if (listener != null) {
                        BrowseRequestCallbackListener callbackListener = (BrowseRequestCallbackListener) listener;
                        // Offline taps show a short toast from the fragment instead of opening
                        // comments; online taps do nothing if the fragment's activity is null.
                        if (HousingCalculator.isNetworkAvailable(callbackListener.fragment.activity)) {
                            BaseActivity activity = callbackListener.fragment.activity;
                            if (activity != null) {
                                activity.startCommentsActivity(request, BaseActivity.ScreenType.RequestStrategyScreen);
                                // Logs the click with the request id and enemyThLevel, the same
                                // number shown as the comments count.
                                callbackListener.fragment.activity.logEventWithLabel("Click Comment", "Request", "Click Comment", request.id, request.enemyThLevel);
                            }
                        } else {
                            BrowseRequestFragment fragment = callbackListener.fragment;
                            Toast.makeText(fragment.activity, fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            });


        }
    }


}
