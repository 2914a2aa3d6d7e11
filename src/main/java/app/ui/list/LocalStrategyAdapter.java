/*
 * Shows the user's locally saved strategies in a RecyclerView, with native ad rows mixed in by the
 * NativeAdsAdapter base class. Each position from RecyclerView is either sent to the base class's
 * ad holder or mapped through getDataIndex to an index in strategies. A strategy row shows a
 * thumbnail loaded from its image file, the file name without extension, cloud and request icons
 * that depend on the owning Strategy, and a more button. Taps reach the screen only through
 * onActionListener, which the handlers cast to LocalStrategiesListener, so it must be set to that
 * type before taps can act.
 */
package app.ui.list;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import app.model.ListItem;
import app.model.LocalItem;
import app.model.Strategy;
import app.ui.listeners.LocalStrategiesListener;
import app.ui.listeners.PublishConfirmListener;
import app.util.Dialogs;

import com.mikepenz.iconics.IconicsDrawable;
import j.a.a.f_2;

import io.desarrollar.clashgear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalStrategyAdapter extends NativeAdsAdapter {
    /**
     * Set from outside the adapter. While it is null, the row and icon taps and the menu choices
     * do nothing. When it is set, it must be a LocalStrategiesListener, or the casts in
     * StrategyViewHolder and StrategyMenuItemListener throw ClassCastException.
     */
    public OnStrategyActionListener onActionListener;
    /**
     * Backing list of data rows. Every element must be a LocalItem because onBindViewHolder casts
     * it. getAdjustedCount adds the ad rows on top of this list's size.
     */
    public List<ListItem> strategies = new ArrayList<>();

    public LocalStrategyAdapter(Context context, int fullScreenWidth) {
        super(context);
        // The two int values become the ad interval and the number of ads to request. initAds
        // stores the interval in the static adInterval, so it changes the position mapping for
        // every adapter built on NativeAdsAdapter.
        initAds(context, "YOUR_PLACEMENT_ID", (int) d.k.c.x.f_2.d().e("native_ads_frequency"), (int) d.k.c.x.f_2.d().e("native_ads_unique_request"));
    }

    @Override
    public int getItemCount() {
        // Adds one ad slot per full group of adInterval items; with 8 strategies and an interval
        // of 4 this returns 10.
        return getAdjustedCount(strategies);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Log.i("h", "position: " + position + " list size: " + strategies.size());
        // The type comes from getItemViewType: ad rows are bound by the base class, and every
        // other row is treated as a StrategyViewHolder.
        final int viewType = holder.getItemViewType();
        if (viewType == NATIVE_AD_TYPE) {
            bindAdViewHolder(holder, context);
        } else {
            StrategyViewHolder viewHolder = (StrategyViewHolder) holder;
            ListItem item;
            // The list is read under the adapter's own lock, which orders this read only against
            // code that locks the same adapter. getDataIndex skips the ad rows; for example,
            // position 5 with interval 4 reads index 4.
            synchronized (this) {
                Log.i("h", "getItem: called");
                item = strategies.get(getDataIndex(position));
            }
            LocalItem localItem = (LocalItem) item;
            // The thumbnail, file name and time are set only for items whose source is LOCAL.
            if (localItem.source == ListItem.Source.LOCAL) {
                File localImageFile = new File(localItem.imagePath);
                Uri imageUri = Uri.fromFile(localImageFile);
                // Glide loads the file URI scaled to fit 640 by 640 pixels, and shows the
                // placeholder drawable both while loading and on failure.
                Glide.with(context)
                        .load(imageUri)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .apply(new RequestOptions()
                                .override(640, 640))
                        .into(viewHolder.thumbnailView);

                // Strips the extension at the last dot, so base.v2.png shows as base.v2. The name
                // must contain a dot, since lastIndexOf returns -1 otherwise and substring then
                // throws.
                String fileName = localImageFile.getName().substring(0, localImageFile.getName().lastIndexOf("."));
                viewHolder.fileNameText.setText("" + fileName);
                viewHolder.createdTimeText.setText("" + c.a.a.d.c_2.G(localImageFile.lastModified()));
            }

            // The owning Strategy drives the two status icons. Without one, both are hidden with
            // INVISIBLE, which keeps their space in the row layout.
            Strategy strategy = localItem.owner;
            if (strategy != null) {
                viewHolder.uploadedContainer.setVisibility(View.VISIBLE);
                // Published strategies get the filled cloud icon and unpublished ones the outline,
                // both in the accent colour at 24dp. The uploaded click handler makes the same
                // published check to choose between a toast and a dialog.
                if (strategy.published) {
                    IconicsDrawable uploadedIcon = new IconicsDrawable(context);
                    uploadedIcon.icon(MaterialDesignIconic.Icon.gmi_cloud_done);
                    uploadedIcon.color(context.getResources().getColor(R.color.colorAccent));
                    uploadedIcon.sizeDp(24);
                    viewHolder.publishedIconView.setImageDrawable(uploadedIcon);
                } else {
                    IconicsDrawable uploadedIcon = new IconicsDrawable(context);
                    uploadedIcon.icon(MaterialDesignIconic.Icon.gmi_cloud_outline);
                    uploadedIcon.color(context.getResources().getColor(R.color.colorAccent));
                    uploadedIcon.sizeDp(24);
                    viewHolder.publishedIconView.setImageDrawable(uploadedIcon);
                }
                // The request icon appears only when the strategy has a non-empty description, the
                // same test the strategyForContainer click handler applies before opening request
                // details.
                if (!TextUtils.isEmpty(strategy.description)) {
                    viewHolder.strategyForContainer.setVisibility(View.VISIBLE);
                    IconicsDrawable strategyForIcon = new IconicsDrawable(context);
                    strategyForIcon.icon(MaterialDesignIconic.Icon.gmi_view_subtitles);
                    strategyForIcon.color(context.getResources().getColor(R.color.md_green_500));
                    strategyForIcon.sizeDp(20);
                    viewHolder.strategyForIconView.setImageDrawable(strategyForIcon);
                } else {
                    viewHolder.strategyForContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.uploadedContainer.setVisibility(View.INVISIBLE);
                viewHolder.strategyForContainer.setVisibility(View.INVISIBLE);
            }

            // The time and more icons do not depend on the item, but they are rebuilt on every
            // bind.
            IconicsDrawable createdTimeIcon = new IconicsDrawable(context);
            createdTimeIcon.icon(MaterialDesignIconic.Icon.gmi_time);
            createdTimeIcon.color(context.getResources().getColor(R.color.grey700));
            createdTimeIcon.sizeDp(12);
            viewHolder.timeIconView.setImageDrawable(createdTimeIcon);

            IconicsDrawable moreIcon = new IconicsDrawable(context);
            moreIcon.icon(MaterialDesignIconic.Icon.gmi_more_vert);
            moreIcon.color(context.getResources().getColor(R.color.grey50));
            moreIcon.sizeDp(16);
            viewHolder.moreIconView.setImageDrawable(moreIcon);

            // The click listeners are attached once per holder, in its constructor, so the current
            // item reaches them through view tags. Setting the tags on each bind keeps a recycled
            // holder from acting on the item it showed before.
            viewHolder.middleContainer.setTag(localItem);
            viewHolder.uploadedContainer.setTag(localItem);
            viewHolder.strategyForContainer.setTag(localItem);
            viewHolder.moreContainer.setTag(localItem);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than NATIVE_AD_TYPE inflates a strategy row; getItemViewType gives those
        // rows the base adapter's default type.
        if (viewType != NATIVE_AD_TYPE) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_my_strategy, parent, false);
            return new StrategyViewHolder(rootView);
        } else {
            return createAdViewHolder(parent);
        }
    }

    /**
     * Has no methods; the click handlers and StrategyMenuItemListener cast it to
     * LocalStrategiesListener to reach the activity.
     */
    public interface OnStrategyActionListener {
    }

    /**
     * It is an inner class, so its click handlers read the adapter's current onActionListener at
     * click time.
     */
    public class StrategyViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout middleContainer;
        public ImageView thumbnailView;
        public TextView fileNameText;
        public TextView createdTimeText;
        public ImageView timeIconView;
        public ImageView publishedIconView;
        public FrameLayout uploadedContainer;
        public ImageView strategyForIconView;
        public FrameLayout strategyForContainer;
        public ImageView moreIconView;
        public FrameLayout moreContainer;

        public StrategyViewHolder(@NonNull View itemView) {
            super(itemView);

            middleContainer = (FrameLayout) itemView.findViewById(R.id.fl_li_strategy_middle_container);
            // Logs the click, then opens the details screen for the tagged item's id, passing 7001
            // as the request code.
            middleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalItem item = (LocalItem) v.getTag();
                    if (onActionListener != null) {
                        LocalStrategiesListener listener = (LocalStrategiesListener) onActionListener;
                        listener.activity.logEvent("Click View Details", "Local Strategies");
                        listener.activity.startStrategyDetailsActivity(BaseActivity.ScreenType.LocalStrategyScreen, item.id, 7001);
                    }
                }
            });
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_li_ld_image);
            fileNameText = (TextView) itemView.findViewById(R.id.tv_li_strategy_file_name);
            createdTimeText = (TextView) itemView.findViewById(R.id.tv_li_strategy_created_time);
            timeIconView = (ImageView) itemView.findViewById(R.id.iv_li_icon_time);

            publishedIconView = (ImageView) itemView.findViewById(R.id.iv_li_icon_published);
            uploadedContainer = (FrameLayout) itemView.findViewById(R.id.fl_li_strategy_uploaded_container);
            // With an owner, a published strategy only gets a toast. An unpublished one gets a
            // yes/no dialog, and a PublishConfirmListener built from the screen listener and the
            // item handles the answer. Items without an owner are only logged.
            uploadedContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalItem item = (LocalItem) v.getTag();
                    if (onActionListener != null) {
                        LocalStrategiesListener listener = (LocalStrategiesListener) onActionListener;
                        listener.activity.logEvent("Click Cloud Icon", "Local Strategies");
                        Strategy strategy = item.owner;
                        if (strategy != null) {
                            if (strategy.published) {
                                Activity activity = listener.activity;
                                Toast.makeText(activity, activity.getString(R.string.toast_strategy_published_text), Toast.LENGTH_SHORT).show();
                                listener.activity.logEvent("Toast Already Published", "Local Strategies");
                            } else {
                                Activity activity = listener.activity;
                                Dialogs.showTwoButtonDialog(activity, activity.getString(R.string.dialog_publish_strategy_title),
                                        listener.activity.getString(R.string.dialog_publish_strategy_content),
                                        listener.activity.getString(R.string.button_text_yes), listener.activity.getString(R.string.button_text_no),
                                        new PublishConfirmListener(listener, item));
                            }
                        }
                    }
                }
            });

            strategyForIconView = (ImageView) itemView.findViewById(R.id.iv_li_icon_strategy_for);
            strategyForContainer = (FrameLayout) itemView.findViewById(R.id.fl_li_strategy_for_container);
            // Opens request details, with the strategy description as the argument and 1001 as the
            // request code, only for items whose owner has a non-empty description.
            strategyForContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalItem item = (LocalItem) v.getTag();
                    if (onActionListener != null) {
                        LocalStrategiesListener listener = (LocalStrategiesListener) onActionListener;
                        listener.activity.logEvent("Click Request Icon", "Local Strategies");
                        Strategy strategy = item.owner;
                        if (strategy != null && !TextUtils.isEmpty(strategy.description)) {
                            listener.activity.startRequestDetailsActivity(BaseActivity.ScreenType.RequestStrategyScreen, strategy.description, 1001);
                        }
                    }
                }
            });

            moreIconView = (ImageView) itemView.findViewById(R.id.iv_li_icon_more);
            moreContainer = (FrameLayout) itemView.findViewById(R.id.fl_li_icon_more);
            // Builds an f_2 from the menu_list_item_local_strategy resource and stores in it a
            // StrategyMenuItemListener that holds this holder and the item tagged when the tap
            // happened; that listener acts on the chosen entry.
            moreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final LocalItem item = (LocalItem) v.getTag();
                    f_2 popupMenu = new f_2(context, R.menu.menu_list_item_local_strategy, new MenuBuilder(context));
                    popupMenu.g(1);
                    popupMenu.a = 1;
                    popupMenu.g = new StrategyMenuItemListener(StrategyViewHolder.this, item);
                    popupMenu.b(v, null, null);
                }
            });
        }

        /**
         * Lets StrategyMenuItemListener, which sits outside the adapter, reach the enclosing
         * adapter and its onActionListener.
         */
        final LocalStrategyAdapter getAdapter() {
            return LocalStrategyAdapter.this;
        }
    }
}
