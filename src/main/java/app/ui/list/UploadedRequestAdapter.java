/*
 * Shows a user's uploaded strategy requests in a RecyclerView, with native ad rows from
 * NativeAdsAdapter mixed in as view type 100. Row count and item lookup both go through the base
 * class, so adapter positions are mapped to indexes into items before any cast. Each row's views
 * are filled from a StrategyRequest, and that item is also stored as a tag on the two clickable
 * containers. Click handlers are created once per holder and read the tag when tapped, so a
 * recycled holder acts on the item bound last.
 */
package app.ui.list;

import android.graphics.Color;
import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import app.model.ListItem;
import app.model.StrategyRequest;
import app.ui.listeners2.UploadedRequestAdapterListener;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class UploadedRequestAdapter extends NativeAdsAdapter {

    /**
     * Declared with an empty interface type; every handler here and in RequestMenuListener casts
     * it to UploadedRequestAdapterListener. When null, row taps and menu choices do nothing,
     * though the menu still opens.
     */
    public RequestActionListener listener;
    public List<ListItem> items = new ArrayList<>();
    /**
     * 1 shows upload time and category, 2 hides them; any other value leaves whatever visibility
     * the recycled row last had.
     */
    public int viewMode;

    public UploadedRequestAdapter(Context context, int viewMode) {
        super(context);
        this.viewMode = viewMode;
        // Both ad settings are read by key and narrowed with an (int) cast before initAds.
        initAds(context, "YOUR_NATIVE_AD_PLACEMENT_ID", (int) d.k.c.x.f_2.d().e("native_ads_frequency"),
                (int) d.k.c.x.f_2.d().e("native_ads_unique_request"));
    }

    @Override
    public int getItemCount() {
        // The count comes from getAdjustedCount(items), not items.size(), so adapter positions
        // need getDataIndex before indexing items.
        return getAdjustedCount(items);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // 100 is the native ad view type
        if (holder.getItemViewType() != 100) {
            RequestViewHolder mHolder = (RequestViewHolder) holder;
            StrategyRequest item;
            synchronized (this) {
                Log.i("v", "getItem: called");
                // Holding the adapter's monitor only excludes writers to items that also
                // synchronize on this adapter.
                item = (StrategyRequest) items.get(getDataIndex(position));
            }
            Glide.with(context)
                    .load(item.videoUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(mHolder.image);

            // Any status other than PUBLISHED, not just one pending value, gets the red unverified
            // label.
            if (item.status == ListItem.Status.PUBLISHED) {
                mHolder.authorName.setText("Verified by Example Studio");
                mHolder.authorName.setTextColor(context.getResources().getColor(R.color.md_teal_500));
            } else {
                mHolder.authorName.setText("Unverified");
                mHolder.authorName.setTextColor(context.getResources().getColor(R.color.md_red_500));
            }
            // Concatenating with "" turns a null title into the text "null" rather than throwing.
            mHolder.title.setText("" + item.title);
            mHolder.category.setText("" + item.getCategoryText(context));
            // Zero or negative costs show "?": a cost of 0 gives "?", while 250 gives "250".
            if (item.elixirCost > 0) {
                mHolder.level.setText("" + item.elixirCost);
            } else {
                mHolder.level.setText("?");
            }
            mHolder.uploadTime.setText("" + c.a.a.d.c_2.G(item.createdAt));

            IconicsDrawable moreIcon = new IconicsDrawable(context);
            moreIcon.icon(MaterialDesignIconic.Icon.gmi_more_vert);
            moreIcon.color(Color.WHITE);
            moreIcon.sizeDp(16);
            mHolder.moreIcon.setImageDrawable(moreIcon);

            switch (viewMode) {
                case 1:
                    mHolder.uploadTime.setVisibility(View.VISIBLE);
                    mHolder.category.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mHolder.uploadTime.setVisibility(View.GONE);
                    mHolder.category.setVisibility(View.GONE);
                    break;
            }

            // Tags are rewritten on every bind; the click handlers set in the constructor read
            // them back instead of holding an item.
            mHolder.topContainer.setTag(item);
            mHolder.moreContainer.setTag(item);
        } else {
            bindAdViewHolder(holder, context);
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than 100 gets the request row layout.
        if (viewType != 100) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_uploaded_request, parent, false);
            return new RequestViewHolder(view);
        } else {
            return createAdViewHolder(parent);
        }
    }

    public interface RequestActionListener {

    }

    public class RequestViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout topContainer;
        public ImageView image;
        public TextView authorName;
        public TextView title;
        public TextView category;
        public TextView level;
        public TextView uploadTime;
        public ImageView moreIcon;
        public FrameLayout moreContainer;

        public RequestViewHolder(@NonNull View itemView) {
            super(itemView);


            topContainer = (FrameLayout) itemView.findViewById(R.id.fl_li_request_top_container);
            topContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StrategyRequest request = (StrategyRequest) view.getTag();
                    if (listener != null) {
                        UploadedRequestAdapterListener adapterListener = (UploadedRequestAdapterListener) listener;
                        adapterListener.fragment.activity.logEventWithAction("Click View Details", "My Uploads: Request", "type: request");
                        // Logs the click first, then opens details by request.id with request
                        // code 3001.
                        adapterListener.fragment.activity.startRequestDetailsActivity(BaseActivity.ScreenType.RequestUploadScreen, request.id, 3001);
                    }
                }
            });
            image = (ImageView) itemView.findViewById(R.id.iv_li_request_image);
            authorName = (TextView) itemView.findViewById(R.id.tv_li_request_author_name);
            title = (TextView) itemView.findViewById(R.id.tv_li_request_title);
            category = (TextView) itemView.findViewById(R.id.tv_li_request_category);
            level = (TextView) itemView.findViewById(R.id.tv_li_request_level);
            uploadTime = (TextView) itemView.findViewById(R.id.tv_li_request_upload_time);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_li_request_icon_more);
            moreContainer = (FrameLayout) itemView.findViewById(R.id.fl_li_request_icon_more);
            moreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the top container, this handler does not check listener, so the menu
                    // opens even without one; RequestMenuListener checks it per choice.
                    Context context = outerAdapter().context;
                    RequestViewHolder holder = RequestViewHolder.this;
                    StrategyRequest request = (StrategyRequest) view.getTag();

                    // A new j.a.a.f_2 is built on each tap from the upload-request menu resource,
                    // with a fresh RequestMenuListener for this holder and the tagged request
                    // stored in its g field.
                    j.a.a.f_2 popupMenu = new j.a.a.f_2(context, R.menu.menu_list_item_upload_request, new MenuBuilder(context));
                    popupMenu.g(1);
                    popupMenu.a = 1;
                    popupMenu.g = new RequestMenuListener(holder, request);
                    popupMenu.b(view, null, null);
                }
            });

        }

        /**
         * Gives RequestMenuListener and the handlers access to the enclosing adapter's listener
         * and context.
         */
        final UploadedRequestAdapter outerAdapter() {
            return UploadedRequestAdapter.this;
        }
    }
}
