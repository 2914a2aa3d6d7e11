/*
 * Binds RemoteStrategy entries from items into strategy rows of a RecyclerView, while the
 * NativeAdsAdapter base class handles rows of view type 100 as ads. Remote Config values feed
 * initAds; getAdjustedCount sizes the list and getDataIndex maps each position back into items.
 * onBindViewHolder refills every part of a recycled row: tag chips, icons, visibility for
 * viewMode, and the interaction buttons, whose look and clickability depend on favouriteStore and
 * the strategy's publish status. StrategyViewHolder wires its click handlers once; each reads the
 * strategy that binding stored as the view's tag and forwards it to the adapter's
 * StrategyListener. The more button opens a menu whose StrategyMenuCallback reaches the same
 * listener through getAdapter.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import app.model.ItemStore;
import app.model.ListItem;
import app.model.RemoteStrategy;
import app.common.HousingCalculator;

import j.a.a.f_2;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class StrategyListAdapter extends NativeAdsAdapter {

    /**
     * Every callback receives the RemoteStrategy stored as the tapped view's tag. Row buttons call
     * all of them except onCopyLinkClick, which StrategyMenuCallback calls when the copy-link
     * entry of the more menu is chosen.
     */
    public interface StrategyListener {
        void onYoutubePlayClick(RemoteStrategy strategy);

        void onLikeClick(RemoteStrategy strategy);

        void onDislikeClick(RemoteStrategy strategy);

        void onShareClick(RemoteStrategy strategy);

        void onItemClick(RemoteStrategy strategy);

        void onFavouriteClick(RemoteStrategy strategy);

        void onCommentsClick(RemoteStrategy strategy);

        void onCopyLinkClick(RemoteStrategy strategy);
    }

    /**
     * Size in dp of the share icon built on each bind; the play and more icons use fixed sizes of
     * 30 and 16 dp.
     */
    public int iconSize = 20;
    /**
     * Created once from the constructor's context and reused to inflate one chip per tag on every
     * bind.
     */
    public LayoutInflater inflater;
    /*
     * viewMode = 1 shows the upload time, the tags and the dark elixir, share and comments containers
     * viewMode = 2 hides them
     * other values leave them as inflated
     */
    public int viewMode;
    /**
     * Null until a caller assigns it. While it is null, every row shows outline icons, and its
     * favourite, like, dislike and comments buttons ignore taps.
     */
    public ItemStore favouriteStore;
    /**
     * May be null; each row click handler then does nothing.
     */
    public StrategyListener listener;
    /**
     * Every entry must be a RemoteStrategy, since binding casts each one unchecked; another
     * ListItem subtype throws ClassCastException when its row is bound.
     */
    public List<ListItem> items = new ArrayList<>();

    public StrategyListAdapter(Context context, int mode) {
        super(context);
        this.viewMode = mode;
        inflater = LayoutInflater.from(context);
        String facebookPlacementId = "YOUR_NATIVE_AD_PLACEMENT_ID";
        // Read as longs and narrowed to int before initAds; an unset key reads as 0.
        int adsFrequency = (int) FirebaseRemoteConfig.getInstance().getLong("native_ads_frequency");
        int adsUniqueRequest = (int) FirebaseRemoteConfig.getInstance().getLong("native_ads_unique_request");
        initAds(context, facebookPlacementId, adsFrequency, adsUniqueRequest);
    }


    @Override
    public int getItemCount() {
        // Sized through the base class instead of items.size(); bind positions lie in this range
        // and are mapped back with getDataIndex.
        return getAdjustedCount(items);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Type 100 is bound as an ad by the base class; any other type must hold a
        // StrategyViewHolder from onCreateViewHolder.
        if (holder.getItemViewType() != 100) {
            // Picked once and used by whichever colour branch runs for the play button.
            MaterialDesignIconic.Icon youtubeIcon = MaterialDesignIconic.Icon.gmi_youtube_play;
            final StrategyViewHolder viewHolder = (StrategyViewHolder) holder;
            ListItem item;
            // The read takes the adapter's lock, so it cannot interleave with other code that
            // synchronizes on this adapter around items.
            synchronized (this) {
                Log.i("o", "getItem: called");
                item = items.get(getDataIndex(i));
            }
            final RemoteStrategy strategy = (RemoteStrategy) item;

            // Glide drops any pending load on this ImageView, so a recycled row never shows an
            // older thumbnail; the placeholder covers both loading and failure.
            Glide.with(context)
                    .load(strategy.thumbUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(viewHolder.image);

            // A null or empty display name falls back to the localized unknown text.
            if (!TextUtils.isEmpty(strategy.author.displayName)) {
                viewHolder.authorName.setText("" + strategy.author.displayName);
            } else {
                viewHolder.authorName.setText("" + context.getString(R.string.text_unknown));
            }

            // A null title shows as the text "null".
            viewHolder.title.setText("" + strategy.title);
            // Visibility is set in both branches because rows are recycled: a row hidden for a
            // strategy without category text must show again for one that has it.
            if (!TextUtils.isEmpty(strategy.getCategoryText(context))) {
                viewHolder.category.setVisibility(View.VISIBLE);
                viewHolder.category.setText("" + strategy.getCategoryText(context));
            } else {
                viewHolder.category.setVisibility(View.GONE);

            }

            viewHolder.level.setText("" + strategy.enemyThLevel);
            viewHolder.favouriteCount.setText("" + strategy.favoriteCount);
            viewHolder.likeCount.setText("" + strategy.ratingUp);
            viewHolder.dislikeCount.setText("" + strategy.ratingDown);
            // The comments count shows strategy.level, the same field that picks the comments icon
            // when the row is interactive.
            viewHolder.commentsCount.setText("" + strategy.level);
            viewHolder.elixirCost.setText("" + strategy.elixirCost);
            viewHolder.darkElixirCost.setText("" + strategy.darkElixirCost);
            viewHolder.uploadTime.setText("" + HousingCalculator.formatTime(strategy.createdAt));
            // This replaces the plain number set a few statements above; enemyThLevel 9, for
            // example, ends up shown as "For TownHall 9".
            viewHolder.level.setText("For TownHall " + strategy.enemyThLevel);

            // Levels 1 to 12 each have their own icon; anything else, such as 0, a negative value
            // or 13, falls to default and shows the level 12 icon.
            switch (strategy.enemyThLevel) {
                case 1:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_1);
                    break;
                case 2:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_2);
                    break;
                case 3:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_3);
                    break;
                case 4:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_4);
                    break;
                case 5:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_5);
                    break;
                case 6:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_6);
                    break;
                case 7:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_7);
                    break;
                case 8:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_8);
                    break;
                case 9:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_9);
                    break;
                case 10:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_10);
                    break;
                case 11:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_11);
                    break;
                case 12:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_12);
                    break;
                default:
                    viewHolder.levelIcon.setImageResource(R.drawable.icon_town_hall_12);
                    break;
            }

            // clear tags left over from a recycled item
            viewHolder.tagsLayout.removeAllViews();
            // A null tags list throws NullPointerException here; an empty list adds no chips, so
            // the layout stays empty after the clear above.
            if (strategy.tags.size() > 0) {
                for (String customTag : strategy.tags) {
                    // Inflated with a null root, so the layout's own layout_ attributes are
                    // dropped; the params below set wrap-content size and 5 px side margins
                    // instead.
                    TextView tagView = (TextView) inflater.inflate(R.layout.view_tag, null);
                    // Appending "" makes a null tag display as "null".
                    tagView.setText(customTag + "");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 0, 5, 0);
                    tagView.setLayoutParams(params);
                    viewHolder.tagsLayout.addView(tagView);
                }
            }

            // A strategy with no video gets a grey play icon and one with a video gets a red one;
            // in both cases the button stays tappable and still calls onYoutubePlayClick.
            if (TextUtils.isEmpty(strategy.videoUrl)) {
                IconicsDrawable iconDrawable = new IconicsDrawable(context);
                iconDrawable.icon(youtubeIcon);
                iconDrawable.color(Color.GRAY);
                iconDrawable.sizeDp(30);
                viewHolder.youtubePlayButton.setImageDrawable(iconDrawable);
            } else {
                IconicsDrawable iconDrawable = new IconicsDrawable(context);
                iconDrawable.icon(youtubeIcon);
                iconDrawable.color(context.getResources().getColor(R.color.md_red_500));
                iconDrawable.sizeDp(30);
                viewHolder.youtubePlayButton.setImageDrawable(iconDrawable);
            }


            // The share and more icons do not depend on the strategy, but both are rebuilt as new
            // drawables on every bind.
            IconicsDrawable iconDrawable = new IconicsDrawable(context);
            iconDrawable.icon(MaterialDesignIconic.Icon.gmi_share);
            iconDrawable.color(context.getResources().getColor(R.color.colorPrimary));
            iconDrawable.sizeDp(iconSize);
            viewHolder.shareButton.setImageDrawable(iconDrawable);


            IconicsDrawable moreIconDrawable = new IconicsDrawable(context);
            moreIconDrawable.icon(MaterialDesignIconic.Icon.gmi_more_vert);
            moreIconDrawable.color(Color.WHITE);
            moreIconDrawable.sizeDp(16);
            viewHolder.moreIcon.setImageDrawable(moreIconDrawable);

            // Each mode sets all five views explicitly, so a recycled row never keeps the other
            // mode's state; any other viewMode leaves them as the row last had them.
            switch (viewMode) {
                case 1:
                    viewHolder.uploadTime.setVisibility(View.VISIBLE);
                    viewHolder.tagsLayout.setVisibility(View.VISIBLE);
                    viewHolder.darkElixirContainer.setVisibility(View.VISIBLE);
                    viewHolder.shareContainer.setVisibility(View.VISIBLE);
                    viewHolder.commentsContainer.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    viewHolder.uploadTime.setVisibility(View.GONE);
                    viewHolder.tagsLayout.setVisibility(View.GONE);
                    viewHolder.darkElixirContainer.setVisibility(View.GONE);
                    viewHolder.shareContainer.setVisibility(View.GONE);
                    viewHolder.commentsContainer.setVisibility(View.GONE);
                    break;
            }


            // Three cases decide the interaction buttons. A store with a published strategy shows
            // the saved state and allows taps. An unpublished strategy, or no store at all, shows
            // outlines and blocks taps.
            if (favouriteStore != null) {
                if (strategy.status == ListItem.Status.PUBLISHED) {
                    // strategy has published, enable user to interact with the strategy
                    if (favouriteStore.isHidden(strategy.id)) {
                        // The favourite icon follows isHidden, like follows isStarred and dislike
                        // follows isFavorite, all keyed by strategy.id.
                        viewHolder.favouriteButton.setImageResource(R.drawable.ic_favorite);
                    } else {
                        viewHolder.favouriteButton.setImageResource(R.drawable.ic_favorite_outline);
                    }

                    if (favouriteStore.isStarred(strategy.id)) {
                        viewHolder.likeButton.setImageResource(R.drawable.ic_thumb_up);
                    } else {
                        viewHolder.likeButton.setImageResource(R.drawable.ic_thumb_up_outline);
                    }

                    if (favouriteStore.isFavorite(strategy.id)) {
                        viewHolder.dislikeButton.setImageResource(R.drawable.ic_thumb_down);
                    } else {
                        viewHolder.dislikeButton.setImageResource(R.drawable.ic_thumb_down_outline);
                    }
                    // A strategy whose level is 0 or less gets the outline comments icon, matching
                    // a count of 0 or less shown beside it.
                    if (strategy.level > 0) {
                        viewHolder.commentsButton.setImageResource(R.drawable.ic_comments);
                    } else {
                        viewHolder.commentsButton.setImageResource(R.drawable.ic_comments_outline);
                    }

                    // Clickable is set back to true because a recycled row may come from an
                    // unpublished strategy that was disabled; a view that is not clickable does
                    // not deliver taps to its listener.
                    viewHolder.favouriteButton.setClickable(true);
                    viewHolder.likeButton.setClickable(true);
                    viewHolder.dislikeButton.setClickable(true);
                    viewHolder.commentsButton.setClickable(true);
                } else {
                    // strategy is not published, disable user from interacting with the strategy
                    viewHolder.favouriteButton.setImageResource(R.drawable.ic_favorite_outline);
                    // Outline icons are set explicitly so that filled icons from an earlier
                    // published row do not remain on this recycled row.
                    viewHolder.likeButton.setImageResource(R.drawable.ic_thumb_up_outline);
                    viewHolder.dislikeButton.setImageResource(R.drawable.ic_thumb_down_outline);
                    viewHolder.commentsButton.setImageResource(R.drawable.ic_comments_outline);

                    viewHolder.favouriteButton.setClickable(false);
                    viewHolder.likeButton.setClickable(false);
                    viewHolder.dislikeButton.setClickable(false);
                    viewHolder.commentsButton.setClickable(false);
                }
            } else {
                // no favourite store set, disable user from interacting with the strategy
                viewHolder.favouriteButton.setImageResource(R.drawable.ic_favorite_outline);
                viewHolder.likeButton.setImageResource(R.drawable.ic_thumb_up_outline);
                viewHolder.dislikeButton.setImageResource(R.drawable.ic_thumb_down_outline);
                viewHolder.commentsButton.setImageResource(R.drawable.ic_comments_outline);

                viewHolder.favouriteButton.setClickable(false);
                viewHolder.likeButton.setClickable(false);
                viewHolder.dislikeButton.setClickable(false);
                viewHolder.commentsButton.setClickable(false);
            }

            // Each tappable view keeps the bound strategy as its tag; the handlers attached once
            // in StrategyViewHolder read it at tap time, so they always act on the row's current
            // strategy.
            viewHolder.imageContainer.setTag(strategy);
            viewHolder.moreContainer.setTag(strategy);
            viewHolder.favouriteButton.setTag(strategy);
            viewHolder.likeButton.setTag(strategy);
            viewHolder.dislikeButton.setTag(strategy);
            viewHolder.youtubePlayButton.setTag(strategy);
            viewHolder.shareButton.setTag(strategy);
            viewHolder.commentsButton.setTag(strategy);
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
                    .inflate(R.layout.list_item_strategy, viewGroup, false);
            // Inflated with the parent but not attached, so RecyclerView attaches it itself while
            // the layout params still resolve against the list.
            return new StrategyViewHolder(view);
        } else {
            return createAdViewHolder(viewGroup);
        }
    }

    /**
     * Inner, not static, so its handlers read the adapter's current listener and context when
     * tapped, and getAdapter can hand the adapter to the menu callback.
     */
    public class StrategyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image, levelIcon, moreIcon;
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
        public FrameLayout imageContainer;
        public FrameLayout moreContainer;
        public AppCompatImageButton favouriteButton;
        public AppCompatImageButton likeButton;
        public AppCompatImageButton dislikeButton;
        public AppCompatImageButton youtubePlayButton;
        public AppCompatImageButton shareButton;
        public AppCompatImageButton commentsButton;
        public LinearLayout tagsLayout;
        public LinearLayout darkElixirContainer;
        public LinearLayout shareContainer;
        public LinearLayout commentsContainer;

        public StrategyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.fl_li_layout_image_container);
            // Tapping the picture area reports the whole item through onItemClick.
            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteStrategy strategy = (RemoteStrategy) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(strategy);
                    }
                }
            });

            image = itemView.findViewById(R.id.iv_li_strategy_image);
            authorName = itemView.findViewById(R.id.tv_li_strategy_author_name);
            title = itemView.findViewById(R.id.tv_li_strategy_title);
            category = itemView.findViewById(R.id.tv_li_strategy_category);
            level = itemView.findViewById(R.id.tv_li_strategy_level);
            uploadTime = itemView.findViewById(R.id.tv_li_strategy_upload_time);
            favouriteCount = itemView.findViewById(R.id.tv_li_strategy_favourite_count);
            likeCount = itemView.findViewById(R.id.tv_li_strategy_like_count);
            dislikeCount = itemView.findViewById(R.id.tv_li_strategy_dislike_count);
            commentsCount = itemView.findViewById(R.id.tv_li_strategy_comments_count);
            elixirCost = itemView.findViewById(R.id.tv_li_strategy_elixr_cost);
            darkElixirCost = itemView.findViewById(R.id.tv_li_strategy_dark_elixr_cost);
            levelIcon = itemView.findViewById(R.id.iv_li_layout_level_icon);
            favouriteButton = itemView.findViewById(R.id.iv_li_strategy_favourite);
            // The handlers do not check status or favouriteStore themselves; they rely on binding
            // having made the button unclickable for rows that must not react.
            favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteStrategy strategy = (RemoteStrategy) v.getTag();
                    if (listener != null) {
                        listener.onFavouriteClick(strategy);
                    }
                }
            });
            likeButton = itemView.findViewById(R.id.iv_li_strategy_like);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteStrategy strategy = (RemoteStrategy) v.getTag();
                    if (listener != null) {
                        listener.onLikeClick(strategy);
                    }
                }
            });
            dislikeButton = itemView.findViewById(R.id.iv_li_strategy_dislike);
            dislikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteStrategy strategy = (RemoteStrategy) v.getTag();
                    if (listener != null) {
                        listener.onDislikeClick(strategy);
                    }
                }
            });
            youtubePlayButton = itemView.findViewById(R.id.iv_li_strategy_youtube_play);
            // The play icon is only greyed for strategies without a video, so this still forwards
            // them, and the listener must cope with an empty videoUrl.
            youtubePlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteStrategy strategy = (RemoteStrategy) v.getTag();
                    if (listener != null) {
                        listener.onYoutubePlayClick(strategy);
                    }
                }
            });
            commentsButton = itemView.findViewById(R.id.iv_li_strategy_comments);
            commentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteStrategy strategy = (RemoteStrategy) v.getTag();
                    if (listener != null) {
                        listener.onCommentsClick(strategy);
                    }
                }
            });
            shareButton = itemView.findViewById(R.id.iv_li_strategy_share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteStrategy strategy = (RemoteStrategy) v.getTag();
                    if (listener != null) {
                        listener.onShareClick(strategy);
                    }
                }
            });
            tagsLayout = itemView.findViewById(R.id.ll_li_layout_tags);
            darkElixirContainer = itemView.findViewById(R.id.ll_li_strategy_dark_elixir_container);
            shareContainer = itemView.findViewById(R.id.ll_li_strategy_share_container);
            commentsContainer = itemView.findViewById(R.id.ll_li_strategy_comments_container);
            moreIcon = itemView.findViewById(R.id.iv_li_strategy_icon_more);
            moreContainer = itemView.findViewById(R.id.fl_li_strategy_icon_more);
            // Builds a fresh f_2 on each tap from the remote-strategy menu resource and a new
            // MenuBuilder, gives it a StrategyMenuCallback holding this holder and the tapped
            // strategy, then calls b with the tapped view.
            moreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteStrategy strategy = (RemoteStrategy) v.getTag();
                    f_2 popupMenu = new f_2(context, R.menu.menu_list_item_remote_strategy, new MenuBuilder(context));
                    popupMenu.g(Gravity.CENTER_HORIZONTAL);
                    popupMenu.a = 1;
                    popupMenu.g = new StrategyMenuCallback(StrategyViewHolder.this, strategy);
                    popupMenu.b(v, null, null);
                }
            });

        }

        /**
         * Lets StrategyMenuCallback, a separate class, reach the enclosing adapter and read its
         * listener when a menu entry is chosen rather than when the menu opened.
         */
        final StrategyListAdapter getAdapter() {
            return StrategyListAdapter.this;
        }
    }


}
