/*
 * Shows a user's uploaded strategies in a RecyclerView, with native ad rows from NativeAdsAdapter
 * mixed in as view type 100. Binding maps each adapter position to an index into items and fills
 * counts, costs and icons from the RemoteStrategy. It then sets button state from two inputs:
 * whether currentUser has a non-empty userId, and whether the strategy is PUBLISHED. The strategy
 * is stored as a tag on each clickable view, so handlers created once per holder act on the
 * strategy bound last. The favourite, like, dislike and comments handlers show a toast instead of
 * acting when c.a.a.d.c_2.X returns false for the activity.
 */
package app.ui.list;

import android.graphics.Color;
import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;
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
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import app.model.ItemStore;
import app.model.ListItem;
import app.model.RemoteStrategy;
import app.ui.listeners2.UploadedStrategyCallback;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class UploadedStrategyAdapter extends NativeAdsAdapter {

    /**
     * Typed as an empty interface; handlers cast it to UploadedStrategyCallback, so any other
     * implementation throws at tap time. When null, taps on the row and its buttons do nothing,
     * though the overflow menu still opens.
     */
    public StrategyActionListener listener;
    /**
     * When this is null or its userId is empty, every row shows disabled, unclickable action
     * buttons.
     */
    public ItemStore currentUser;
    /**
     * Size in dp for the share icon only; the more icon stays at 16.
     */
    public int iconSize = 20;
    public List<ListItem> items = new ArrayList<>();

    /**
     * 1 shows the category, share and comments sections, 2 hides them; other values keep the
     * recycled row's last visibility.
     */
    public int viewMode;

    public UploadedStrategyAdapter(Context context, int viewMode) {
        super(context);
        this.viewMode = viewMode;

        // Both ad settings use the same keys as the request adapter and are cast to int before
        // initAds.
        initAds(context, "YOUR_NATIVE_AD_PLACEMENT_ID", (int) d.k.c.x.f_2.d().e("native_ads_frequency"),
                (int) d.k.c.x.f_2.d().e("native_ads_unique_request"));
    }

    @Override
    public int getItemCount() {
        // Counts from getAdjustedCount(items), not items.size(), so binding must map positions
        // with getDataIndex.
        return getAdjustedCount(items);
    }

    /**
     * Ad rows go straight to bindAdViewHolder. Every other row follows the steps below, and each
     * bind repeats them in full because a holder keeps whatever the last bind set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // 100 is the native ad view type
        if (holder.getItemViewType() != 100) {
            StrategyViewHolder mHolder = (StrategyViewHolder) holder;
            RemoteStrategy item;
            // The lock is the adapter's monitor, so it only excludes writers to items that
            // synchronize on this adapter too.
            synchronized (this) {
                Log.i("t", "getItem: called");
                // A ClassCastException follows if items holds a ListItem that is not a
                // RemoteStrategy.
                item = (RemoteStrategy) items.get(getDataIndex(position));
            }


            // The same placeholder drawable is used while loading and when loading fails.
            Glide.with(context).load(item.thumbUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(mHolder.image);

            //Load Data
            mHolder.title.setText("" + item.title);
            mHolder.category.setText("" + item.getCategoryText(context));
            mHolder.level.setText("" + item.enemyThLevel);
            // Counts are shown raw with no formatting: a favoriteCount of 1200 reads "1200".
            mHolder.favouriteCount.setText("" + item.favoriteCount);
            mHolder.likeCount.setText("" + item.ratingUp);
            mHolder.dislikeCount.setText("" + item.ratingDown);
            // The comments count text is filled from item.level, the same field that picks the
            // filled comments icon below.
            mHolder.commentsCount.setText("" + item.level);
            mHolder.elixirCost.setText("" + item.elixirCost);
            // Both costs are shown even when zero, unlike the request list, which replaces a
            // non-positive cost with "?".
            mHolder.darkElixirCost.setText("" + item.darkElixirCost);
            mHolder.uploadTime.setText("" + c.a.a.d.c_2.G(item.createdAt));

            // The share icon is tinted with colorPrimary at iconSize dp; both icon drawables are
            // rebuilt on every bind.
            IconicsDrawable shareIcon = new IconicsDrawable(context);
            shareIcon.icon(MaterialDesignIconic.Icon.gmi_share);
            shareIcon.color(context.getResources().getColor(R.color.colorPrimary));
            shareIcon.sizeDp(iconSize);
            mHolder.shareButton.setImageDrawable(shareIcon);

            IconicsDrawable moreIcon = new IconicsDrawable(context);
            moreIcon.icon(MaterialDesignIconic.Icon.gmi_more_vert);
            moreIcon.color(Color.WHITE);
            moreIcon.sizeDp(16);
            mHolder.moreIcon.setImageDrawable(moreIcon);

            switch (viewMode){
                case 1:
                    mHolder.category.setVisibility(View.VISIBLE);
                    mHolder.shareContainer.setVisibility(View.VISIBLE);
                    mHolder.commentsContainer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mHolder.category.setVisibility(View.GONE);
                    mHolder.shareContainer.setVisibility(View.GONE);
                    mHolder.commentsContainer.setVisibility(View.GONE);
                    break;
            }

            // A user with a non-empty userId gets live buttons for published strategies. Anyone else
            // gets disabled icons on every row.
            if (currentUser != null && !TextUtils.isEmpty(currentUser.userId)) {
                // Any status but PUBLISHED takes the pending branch.
                if (item.status == ListItem.Status.PUBLISHED) {
                    //Strategy is approved
                    mHolder.authorName.setText(context.getResources().getString(R.string.text_strategy_approved));
                    mHolder.authorName.setTextColor(context.getResources().getColor(R.color.md_teal_500));

                    // Each button's filled icon follows a different ItemStore check keyed by
                    // item.id: favourite uses isHidden, like uses isStarred and dislike uses
                    // isFavorite.
                    if (currentUser.isHidden(item.id)) {
                        mHolder.favouriteButton.setImageResource(R.drawable.ic_favorite);
                    } else {
                        mHolder.favouriteButton.setImageResource(R.drawable.ic_favorite_outline);
                    }

                    if (currentUser.isStarred(item.id)) {
                        mHolder.likeButton.setImageResource(R.drawable.ic_thumb_up);
                    } else {
                        mHolder.likeButton.setImageResource(R.drawable.ic_thumb_up_outline);
                    }

                    if (currentUser.isFavorite(item.id)) {
                        mHolder.dislikeButton.setImageResource(R.drawable.ic_thumb_down);
                    } else {
                        mHolder.dislikeButton.setImageResource(R.drawable.ic_thumb_down_outline);
                    }

                    // The comments icon is filled when item.level is positive: 3 gives
                    // ic_comments, while 0 gives the outline.
                    if (item.level > 0) {
                        mHolder.commentsButton.setImageResource(R.drawable.ic_comments);
                    } else {
                        mHolder.commentsButton.setImageResource(R.drawable.ic_comments_outline);
                    }

                    // Clickable must be set in both branches because holders are recycled; a row
                    // last bound as pending would otherwise keep its buttons disabled.
                    mHolder.favouriteButton.setClickable(true);
                    mHolder.likeButton.setClickable(true);
                    mHolder.dislikeButton.setClickable(true);
                    mHolder.commentsButton.setClickable(true);
                } else {
                    //Strategy is pending approval
                    mHolder.authorName.setText(context.getResources().getString(R.string.text_strategy_approval_pending));
                    mHolder.authorName.setTextColor(context.getResources().getColor(R.color.md_red_500));

                    // Pending strategies get the disabled icon variants even for a signed-in user.
                    mHolder.favouriteButton.setImageResource(R.drawable.ic_favorite_outline_disabled);
                    mHolder.likeButton.setImageResource(R.drawable.ic_thumb_up_outline_disabled);
                    mHolder.dislikeButton.setImageResource(R.drawable.ic_thumb_down_outline_disabled);
                    mHolder.commentsButton.setImageResource(R.drawable.ic_comments_outline_disabled);

                    // setClickable(false) here overrides the clickable state that
                    // setOnClickListener gave each button in the constructor.
                    mHolder.favouriteButton.setClickable(false);
                    mHolder.likeButton.setClickable(false);
                    mHolder.dislikeButton.setClickable(false);
                    mHolder.commentsButton.setClickable(false);
                }
            } else {
                // With no user or an empty userId the buttons are disabled, but authorName is not
                // set, so it keeps the text and colour from the row's previous bind or the layout.
                mHolder.favouriteButton.setImageResource(R.drawable.ic_favorite_outline_disabled);
                mHolder.likeButton.setImageResource(R.drawable.ic_thumb_up_outline_disabled);
                mHolder.dislikeButton.setImageResource(R.drawable.ic_thumb_down_outline_disabled);
                mHolder.commentsButton.setImageResource(R.drawable.ic_comments_outline_disabled);

                mHolder.favouriteButton.setClickable(false);
                mHolder.likeButton.setClickable(false);
                mHolder.dislikeButton.setClickable(false);
                mHolder.commentsButton.setClickable(false);
            }

            // Tags are rewritten on every bind, including the disabled branches, so handlers read
            // the current strategy from the tapped view.
            mHolder.middleContainer.setTag(item);
            mHolder.moreContainer.setTag(item);
            mHolder.favouriteButton.setTag(item);
            mHolder.likeButton.setTag(item);
            mHolder.dislikeButton.setTag(item);
            mHolder.shareButton.setTag(item);
            mHolder.commentsButton.setTag(item);
        } else {
            bindAdViewHolder(holder, context);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type except 100 inflates the strategy row layout.
        if (viewType != 100) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_uploaded_strategy, parent, false);
            return new StrategyViewHolder(view);
        } else {
            return createAdViewHolder(parent);
        }
    }

    /**
     * Empty type for the listener field; callers must supply an UploadedStrategyCallback, which
     * the handlers cast to.
     */
    public interface StrategyActionListener {}

    public class StrategyViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout middleContainer;
        public ImageView image;
        public TextView authorName;
        public TextView title;
        public TextView category;
        public TextView level;
        public TextView uploadTime;
        public TextView favouriteCount;
        public TextView likeCount;
        public TextView dislikeCount;
        public TextView commentsCount;
        public TextView elixirCost;
        public TextView darkElixirCost;
        public AppCompatImageButton favouriteButton;
        public AppCompatImageButton likeButton;
        public AppCompatImageButton dislikeButton;
        public AppCompatImageButton commentsButton;
        public AppCompatImageButton shareButton;
        public LinearLayout shareContainer;
        public LinearLayout commentsContainer;
        public ImageView moreIcon;
        public FrameLayout moreContainer;

        public StrategyViewHolder(@NonNull View itemView) {
            super(itemView);

            // All listeners are attached once here and read the strategy from view.getTag() at tap
            // time, so they depend on the tags set in onBindViewHolder.
            middleContainer = (FrameLayout) itemView.findViewById(R.id.fl_li_strategy_middle_container);
            middleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemoteStrategy strategy = (RemoteStrategy) view.getTag();
                    if (listener != null) {
                        UploadedStrategyCallback callback = (UploadedStrategyCallback)listener;
                        // Details open by strategy.id with request code 3001. Unlike the action
                        // buttons, there is no connectivity check here.
                        callback.fragment.activity.startStrategyDetailsActivity(BaseActivity.ScreenType.StrategyUploadScreen, strategy.id, 3001);
                    }
                }
            });
            image = (ImageView) itemView.findViewById(R.id.iv_li_strategy_image);
            authorName = (TextView) itemView.findViewById(R.id.tv_li_strategy_author_name);
            title = (TextView) itemView.findViewById(R.id.tv_li_strategy_title);
            category = (TextView) itemView.findViewById(R.id.tv_li_strategy_category);
            level = (TextView) itemView.findViewById(R.id.tv_li_strategy_level);
            uploadTime = (TextView) itemView.findViewById(R.id.tv_li_strategy_upload_time);
            favouriteCount = (TextView) itemView.findViewById(R.id.tv_li_strategy_favourite_count);
            likeCount = (TextView) itemView.findViewById(R.id.tv_li_strategy_like_count);
            dislikeCount = (TextView) itemView.findViewById(R.id.tv_li_strategy_dislike_count);
            commentsCount = (TextView) itemView.findViewById(R.id.tv_li_strategy_comments_count);
            elixirCost = (TextView) itemView.findViewById(R.id.tv_li_strategy_elixr_cost);
            darkElixirCost = (TextView) itemView.findViewById(R.id.tv_li_strategy_dark_elixr_cost);
            favouriteButton = (AppCompatImageButton) itemView.findViewById(R.id.iv_li_strategy_favourite);
            // Favourite, like and dislike share one shape: a listener null check, the c_2.X gate,
            // a null-tag check, then a log event and the matching toggle on the activity.
            favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemoteStrategy strategy = (RemoteStrategy) view.getTag();
                    if (listener != null) {
                        UploadedStrategyCallback callback = (UploadedStrategyCallback) listener;
                        // When c_2.X returns false for the activity, a short toast with the
                        // internet-connection-disabled string is shown and nothing is logged or
                        // toggled.
                        if (!c.a.a.d.c_2.X(callback.fragment.activity)) {
                            Toast.makeText(callback.fragment.activity, callback.fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                        } else {
                            // A null tag is ignored. The event is logged before toggleFavourite is
                            // called, so it is recorded even if the toggle throws.
                            if (strategy != null) {
                                callback.fragment.activity.logEvent("Click Favorite", "My Uploads: Strategy");
                                callback.fragment.activity.toggleFavourite(strategy);
                            }
                        }
                    }
                }
            });
            likeButton = (AppCompatImageButton) itemView.findViewById(R.id.iv_li_strategy_like);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemoteStrategy strategy = (RemoteStrategy) view.getTag();
                    if (listener != null) {
                        UploadedStrategyCallback callback = (UploadedStrategyCallback) listener;
                        if (!c.a.a.d.c_2.X(callback.fragment.activity)) {
                            Toast.makeText(callback.fragment.activity, callback.fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                        } else {
                            if (strategy != null) {
                                // This handler sets no icon itself; the filled or outline drawable
                                // comes from the next bind of the row.
                                callback.fragment.activity.logEvent("Click Like", "My Uploads: Strategy");
                                callback.fragment.activity.toggleLike(strategy);
                            }
                        }
                    }
                }
            });
            dislikeButton = (AppCompatImageButton) itemView.findViewById(R.id.iv_li_strategy_dislike);
            dislikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemoteStrategy strategy = (RemoteStrategy) view.getTag();
                    if (listener != null) {
                        UploadedStrategyCallback callback = (UploadedStrategyCallback) listener;
                        if (!c.a.a.d.c_2.X(callback.fragment.activity)) {
                            Toast.makeText(callback.fragment.activity, callback.fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                        } else {
                            if (strategy != null) {
                                // Same gate and order as like, calling toggleDislike.
                                callback.fragment.activity.logEvent("Click Dislike", "My Uploads: Strategy");
                                callback.fragment.activity.toggleDislike(strategy);
                            }
                        }

                    }
                }
            });
            // Unlike the toggle buttons, this handler checks that the activity is non-null instead
            // of checking the tagged strategy.
            commentsButton = (AppCompatImageButton) itemView.findViewById(R.id.iv_li_strategy_comments);
            commentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemoteStrategy strategy = (RemoteStrategy) view.getTag();
                    if (listener != null) {
                        UploadedStrategyCallback callback = (UploadedStrategyCallback)listener;
                        if (!c.a.a.d.c_2.X(callback.fragment.activity)) {
                            Toast.makeText(callback.fragment.activity, callback.fragment.getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                        } else {
                            // This handler opens the screen before logging, and logs under the
                            // "Strategy" category with the strategy's id and enemyThLevel.
                            if (callback.fragment.activity != null) {
                                callback.fragment.activity.startCommentsActivity(strategy, BaseActivity.ScreenType.StrategyUploadScreen);
                                callback.fragment.activity.logEventWithLabel("Click Comment", "Strategy", "Click Comment", strategy.id, strategy.enemyThLevel);
                            }
                        }
                    }
                }
            });
            shareButton = (AppCompatImageButton) itemView.findViewById(R.id.iv_li_strategy_share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemoteStrategy strategy = (RemoteStrategy) view.getTag();
                    if (listener != null) {
                        UploadedStrategyCallback callback = (UploadedStrategyCallback) listener;
                        // Share skips the c_2.X check that the favourite, like, dislike and
                        // comments buttons make, and passes strategy.description to shareText.
                        callback.fragment.activity.shareText(strategy.description);
                        callback.fragment.activity.logEventWithLabel("Click Share Link", "My Uploads: Strategy", "Click Share Link", strategy.id, strategy.enemyThLevel);
                    }
                }
            });
            // These two containers are what viewMode 2 hides, taking the share and comments
            // buttons with them.
            shareContainer = (LinearLayout) itemView.findViewById(R.id.ll_li_strategy_share_container);
            commentsContainer = (LinearLayout) itemView.findViewById(R.id.ll_li_strategy_comments_container);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_li_strategy_icon_more);
            moreContainer = (FrameLayout) itemView.findViewById(R.id.fl_li_strategy_icon_more);
            moreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is no listener check here: the menu opens even without one, and
                    // StrategyMenuListener checks it per choice.
                    Context context = outerAdapter().context;
                    StrategyViewHolder holder = StrategyViewHolder.this;
                    RemoteStrategy strategy = (RemoteStrategy) view.getTag();

                    // A new j.a.a.f_2 is built on every tap from the upload-strategy menu
                    // resource, with a fresh StrategyMenuListener for this holder and the tagged
                    // strategy stored in its g field.
                    j.a.a.f_2 popupMenu = new j.a.a.f_2(context, R.menu.menu_list_item_upload_strategy, new MenuBuilder(context));
                    popupMenu.g(1);
                    popupMenu.a = 1;
                    popupMenu.g = new StrategyMenuListener(holder, strategy);
                    popupMenu.b(view, null, null);
                }
            });

        }

        /**
         * Lets StrategyMenuListener and the menu handler reach the enclosing adapter's listener
         * and context.
         */
        final UploadedStrategyAdapter outerAdapter() {
            return UploadedStrategyAdapter.this;
        }
    }

}
