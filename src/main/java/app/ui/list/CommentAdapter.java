/*
 * Lists StrategyPost comments with the author's name, player tag, body, time and two actions.
 * Binding stores each post in the tags of its link button and its menu frame, and the click
 * handlers created once per holder read the post back from those tags. The link button dispatches
 * by link kind to the activity reached through the CommentListener, which must be a
 * CommentsActivity.CommentClickListener for the cast to hold. The menu frame hands its post to a
 * CommentMenuListener. items starts empty and is filled by the caller.
 */
package app.ui.list;

import com.mikepenz.iconics.IconicsDrawable;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LinkParser;
import app.model.StrategyPost;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.activities.CommentsActivity;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import c.a.a.d.c_2;
import j.a.a.f_2;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<StrategyPost> items = new ArrayList<>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_comment, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentHolder h = (CommentHolder) holder;
        StrategyPost item = items.get(position);

        // An empty or null name falls back to the localised unknown text. author itself must be
        // non-null, or this line throws.
        if (!TextUtils.isEmpty(item.author.displayName)) {
            h.name.setText("" + item.author.displayName);
        } else {
            h.name.setText(context.getString(R.string.text_unknown));
        }

        if (!TextUtils.isEmpty(item.author.playerTag)) {
            h.tag.setText("" + item.author.playerTag);
        } else {
            h.tag.setText(context.getString(R.string.text_unknown));
        }

        h.body.setText("" + item.body);
        h.timestamp.setText("" + c_2.G(item.createdAt));

        // INVISIBLE rather than GONE keeps the button's space, so rows with and without a link
        // keep the same layout.
        if (item.link == null) {
            h.linkButton.setVisibility(View.INVISIBLE);
        } else {
            h.linkButton.setVisibility(View.VISIBLE);
        }

        // A new drawable is built on every bind, each time the same grey 16dp vertical-dots icon.
        IconicsDrawable more = new IconicsDrawable(context);
        more.icon(MaterialDesignIconic.Icon.gmi_more_vert);
        more.color(context.getResources().getColor(R.color.grey600));
        more.sizeDp(16);
        h.moreIcon.setImageDrawable(more);

        // This must run on every bind, because the handlers set in the holder serve whichever post
        // the recycled holder now shows.
        h.linkButton.setTag(item);
        h.moreFrame.setTag(item);

    }

    // ------ ViewHolders ------

    public class CommentHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView tag;
        public TextView body;
        public TextView timestamp;
        public Button linkButton;
        public ImageView moreIcon;
        public FrameLayout moreFrame;

        public CommentHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.tv_li_comment_name);
            tag = view.findViewById(R.id.tv_li_comment_tag);
            body = view.findViewById(R.id.tv_li_comment_body);
            timestamp = view.findViewById(R.id.tv_li_comment_timestamp);


            linkButton = view.findViewById(R.id.btn_li_comment_link);
            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StrategyPost item = (StrategyPost) v.getTag();
                    // Nothing happens when no listener is set. A listener of any other
                    // CommentListener type would throw ClassCastException at the cast.
                    if (listener != null) {
                        CommentsActivity.CommentClickListener clickListener =
                                (CommentsActivity.CommentClickListener) listener;
                        LinkParser link = item.link;
                        // A post without a link does nothing, and ordinals other than 0, 1 and 2
                        // match no case.
                        if (link != null) {
                            // link kinds by ordinal: strategy, video, web page
                            switch (link.type.ordinal()) {
                                case 0: {
                                    // An empty or null id from parse() skips navigation with no
                                    // message to the user.
                                    String strategyId = link.parse();
                                    if (!TextUtils.isEmpty(strategyId)) {
                                        Log.d(CommentsActivity.TAG, "getVideoId: ok! strategyId: " + strategyId);
                                        // Looked up in the cache of strategies kept by id, as
                                        // favourites are, which no list shows whole; a fetched
                                        // one stays out of the browse and upload lists.
                                        BaseActivity activity = clickListener.activity;
                                        activity.startStrategyDetailsActivity(BaseActivity.ScreenType.FavouriteScreen, strategyId, 4001);
                                    }
                                    break;
                                }
                                case 1: {
                                    String videoId = link.parse();
                                    if (!TextUtils.isEmpty(videoId)) {
                                        Log.d(CommentsActivity.TAG, "getVideoId: ok! videoId: " + videoId);
                                        clickListener.activity.launchYoutubeVideo(videoId);
                                    }
                                    break;
                                }
                                case 2: {
                                    // The raw link string is opened as it is, without going
                                    // through parse().
                                    if (!TextUtils.isEmpty(link.link)) {
                                        Log.d(CommentsActivity.TAG,
                                                "getWebUrl: ok! webUrl: " + link.link);
                                        clickListener.activity.launchBrowser(link.link);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            });

            moreIcon = view.findViewById(R.id.iv_li_comment_icon_more);
            moreFrame = view.findViewById(R.id.fl_li_comment_icon_more);
            moreFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StrategyPost item = (StrategyPost) v.getTag();
                    f_2 popup = new f_2(context, R.menu.menu_list_item_comment, new MenuBuilder(context));
                    popup.g(1);
                    popup.a = 1;
                    // The listener captures this holder and the post read at click time, so a
                    // later rebind does not change which comment the menu acts on.
                    popup.g = new CommentMenuListener(CommentHolder.this, item);
                    popup.b(v, null, null);
                }
            });

        }

        /**
         * Lets CommentMenuListener, which holds only the holder, reach the adapter and its current
         * listener.
         */
        final CommentAdapter outer() {
            return CommentAdapter.this;
        }
    }

    // ------ List items managing ------

    public CommentListener listener;

    /**
     * Declares no methods; the handlers here cast it to CommentsActivity.CommentClickListener to
     * reach its activity field.
     */
    public interface CommentListener {
    }

}
