/*
 * Shows AnalyticsEvent notifications as cards in a RecyclerView and turns taps into actions.
 * onBindViewHolder fills each row from the event at that position, picks the icon and background
 * color by the ordinal of the event's type, loads a thumbnail with Glide when one is set and greys
 * out read items. It also stores the event as the tag of the card and of the more button. The view
 * holder's click handlers read that tag back: the more button builds an item menu whose choices go
 * to NotificationMenuListener, and a card tap logs analytics, marks an unread event as read and
 * opens a target chosen by the same ordinal. clickListener must be a NotificationCenterListener,
 * because the card handler casts it and uses its activity.
 */
package app.ui.list;

import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.activities.NotificationCenterActivity;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import app.model.AnalyticsEvent;
import app.ui.listeners.NotificationCenterListener;
import app.util.AnalyticsTracker;

import app.common.HousingCalculator;

import io.desarrollar.clashgear.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * Size in dp of the type icon drawn in onBindViewHolder; the more button uses a fixed 30 dp
     * instead.
     */
    public int iconSize = 24;
    public Context context;
    /**
     * getItemCount and onBindViewHolder read this list directly, so it must not be null once the
     * RecyclerView lays out rows.
     */
    public List<AnalyticsEvent> notifications;
    /** Listener for the list's items' clickable views. */
    public OnNotificationClickListener clickListener;

    /** Notification's clickable views listener. */
    public interface OnNotificationClickListener {}

    /**
     * Both references are kept as given. clickListener stays null until a caller sets it, and
     * while it is null card taps and menu actions do nothing.
     */
    public NotificationAdapter(Context context, List<AnalyticsEvent> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NotificationViewHolder
        // instances.
        NotificationViewHolder rHolder = (NotificationViewHolder) holder;

        // Both read-state branches below use this icon and differ only in its color.
        MaterialDesignIconic.Icon iconMore = MaterialDesignIconic.Icon.gmi_more_vert;

        AnalyticsEvent notification = notifications.get(position);

        rHolder.titleText.setText(notification.title);
        rHolder.bodyText.setText(notification.body);
        rHolder.timeText.setText(HousingCalculator.formatTimestamp(notification.timestamp));

        // Icon and background are chosen by the position of the notification type in its enum
        switch (notification.type.ordinal()) {
            // Ordinals 4, 5, 10 and 11 share the orange comment icon. The card click sends 4 and
            // 10 to request details and 5 and 11 to strategy details, so the icon groups and the
            // click groups differ.
            case 4:
            case 5:
            case 10:
            case 11:
                // backgroundIcon gets a plain color resource as its image; a thumbnail loaded
                // further down draws over it.
                rHolder.backgroundIcon.setImageResource(R.color.md_orange_300);
                IconicsDrawable iconsComment = new IconicsDrawable(context);
                iconsComment.icon(MaterialDesignIconic.Icon.gmi_comment);
                iconsComment.colorRes(R.color.md_grey_100);
                iconsComment.sizeDp(iconSize);
                rHolder.icon.setImageDrawable(iconsComment);
                break;
            // Ordinals 6 and 8 get the green mood icon; on tap, 6 opens request details and 8
            // opens strategy details.
            case 6:
            case 8:
                rHolder.backgroundIcon.setImageResource(R.color.md_green_300);
                IconicsDrawable iconsLike = new IconicsDrawable(context);
                iconsLike.icon(MaterialDesignIconic.Icon.gmi_mood);
                iconsLike.colorRes(R.color.md_grey_100);
                iconsLike.sizeDp(iconSize);
                rHolder.icon.setImageDrawable(iconsLike);
                break;
            // Ordinals 7 and 9 get the red mood_bad icon; on tap, 7 opens request details and 9
            // opens strategy details.
            case 7:
            case 9:
                rHolder.backgroundIcon.setImageResource(R.color.md_red_300);
                IconicsDrawable iconsDislike = new IconicsDrawable(context);
                iconsDislike.icon(MaterialDesignIconic.Icon.gmi_mood_bad);
                iconsDislike.colorRes(R.color.md_grey_100);
                iconsDislike.sizeDp(iconSize);
                rHolder.icon.setImageDrawable(iconsDislike);
                break;
            // Ordinal 12 gets an icon here but has no branch in the card click switch, so tapping
            // it only logs the tap and marks it read.
            case 12:
                rHolder.backgroundIcon.setImageResource(R.color.md_blue_300);
                IconicsDrawable icon = new IconicsDrawable(context);
                icon.icon(MaterialDesignIconic.Icon.gmi_border_color);
                icon.colorRes(R.color.md_grey_100);
                icon.sizeDp(iconSize);
                rHolder.icon.setImageDrawable(icon);
                break;
            // Ordinals 15 to 18 use bundled drawables instead of Iconics icons and match the
            // video, page, web and store branches of the click handler.
            case 15:
                rHolder.backgroundIcon.setImageResource(R.color.md_grey_200);
                rHolder.icon.setImageResource(R.drawable.ic_youtube);
                break;
            case 16:
                rHolder.backgroundIcon.setImageResource(R.color.md_grey_200);
                rHolder.icon.setImageResource(R.drawable.ic_facebook);
                break;
            case 17:
                rHolder.backgroundIcon.setImageResource(R.color.md_grey_200);
                rHolder.icon.setImageResource(R.drawable.ic_web);
                break;
            case 18:
                rHolder.backgroundIcon.setImageResource(R.color.md_green_50);
                rHolder.icon.setImageResource(R.drawable.ic_google_play);
                break;
            // Any other ordinal clears both images, including 13 and 14, which do open the app
            // store on tap. Holders are recycled, so without this a row would keep the previous
            // row's icon.
            default:
                rHolder.backgroundIcon.setImageDrawable(null);
                rHolder.icon.setImageDrawable(null);
                break;
        }

        // Load the background image
        if (!TextUtils.isEmpty(notification.thumbUrl)) {
            // With a thumbnail, Glide draws it into backgroundIcon and the type icon is hidden by
            // setting its alpha to 0 rather than by clearing it.
            Glide.with(context)
                     .load(notification.thumbUrl)
                     .centerCrop()
                     .placeholder(R.color.md_grey_200)
                     .error(R.color.md_grey_200)
                     .placeholder(R.color.md_grey_200)
                     .into(rHolder.backgroundIcon);
            rHolder.icon.setImageAlpha(0);
        } else {
            // Restores full opacity, because a recycled holder may still have alpha 0 from a row
            // that had a thumbnail.
            rHolder.icon.setImageAlpha(255);
        }

        // Read items use grey 400 for all three texts and the more icon, unread ones grey 600.
        // Both branches set every view, so a recycled row never keeps the other state.
        if (notification.read) {
            applyTextColor(context, R.color.md_grey_400, rHolder.titleText);
            applyTextColor(context, R.color.md_grey_400, rHolder.bodyText);
            applyTextColor(context, R.color.md_grey_400, rHolder.timeText);

            IconicsDrawable mIcon = new IconicsDrawable(context);
            mIcon.icon(iconMore);
            mIcon.colorRes(R.color.md_grey_400);
            mIcon.sizeDp(30);
            rHolder.moreButton.setImageDrawable(mIcon);
        } else {
            applyTextColor(context, R.color.md_grey_600, rHolder.titleText);
            applyTextColor(context, R.color.md_grey_600, rHolder.bodyText);
            applyTextColor(context, R.color.md_grey_600, rHolder.timeText);

            IconicsDrawable mIcon = new IconicsDrawable(context);
            mIcon.icon(iconMore);
            mIcon.colorRes(R.color.md_grey_600);
            mIcon.sizeDp(30);
            rHolder.moreButton.setImageDrawable(mIcon);
        }

        // The tags carry the event to the click handlers in NotificationViewHolder, which read it
        // back with getTag. They are set again on every bind, so a recycled view always points at
        // the row it currently shows.
        rHolder.moreButton.setTag(notification);
        rHolder.cardView.setTag(notification);
    }

    /** Sets the text color of the view from a color resource. */
    private static void applyTextColor(Context context, int colorRes, TextView textView) {
        // ContextCompat.getColor turns the resource id into a color int, which setTextColor needs.
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    /** Inflates the notification item layout. */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_notification, parent, false);
        return new NotificationViewHolder(v);
    }

    /**
     * Looks up the row's views and installs both click handlers once per holder. The handlers take
     * their event from the view tag set in onBindViewHolder, so they act on whichever row is bound
     * at tap time.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public ImageView backgroundIcon, icon, moreButton;
        public TextView titleText, bodyText, timeText;
        public CardView cardView;

        public NotificationViewHolder(View view) {
            super(view);
            backgroundIcon = (ImageView) view.findViewById(R.id.iv_li_notification_bg_icon);
            icon = (ImageView) view.findViewById(R.id.iv_li_notification_icon);

            titleText = (TextView) view.findViewById(R.id.tv_li_notification_title);
            bodyText = (TextView) view.findViewById(R.id.tv_li_notification_body);
            timeText = (TextView) view.findViewById(R.id.tv_li_notification_time);

            moreButton = (ImageView) view.findViewById(R.id.iv_li_notification_more_icon);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context menuContext = getAdapter().context;
                    AnalyticsEvent notification = (AnalyticsEvent) view.getTag();
                    // The menu object is built from menu_list_item_notification with the adapter's
                    // context and gets a NotificationMenuListener holding this holder and the
                    // tapped event. b is then called with the tapped view.
                    j.a.a.f_2 popupMenu = new j.a.a.f_2(menuContext, R.menu.menu_list_item_notification,
                            new MenuBuilder(menuContext));
                    popupMenu.g(1);
                    popupMenu.a = 1;
                    popupMenu.g = new NotificationMenuListener(NotificationViewHolder.this, notification);
                    popupMenu.b(view, null, null);
                }
            });

            cardView = (CardView) view.findViewById(R.id.cv_notification);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsEvent notification = (AnalyticsEvent)view.getTag();
                    // With no listener the tap is ignored before any analytics or read marking
                    // happens.
                    if(clickListener == null) return;

                    NotificationCenterListener listener = (NotificationCenterListener)clickListener;
                    BaseActivity.ScreenType screen = BaseActivity.ScreenType.NotificationCenter;
                    // A card without an event tag returns here, before anything is logged.
                    if (notification == null) return;

                    BaseActivity activity = listener.activity;
                    String action = "Notification Type: " + notification.type.value;
                    String label = notification.id;
                    // The Firebase event is logged only when the activity has an analytics
                    // instance. Its action is "Notification Type: " followed by the type's value,
                    // and its label is the event id.
                    if (activity.firebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("category", "Notification Center");
                        bundle.putString("action", action);
                        bundle.putString("label", label);
                        activity.firebaseAnalytics.logEvent("Tap Notification", bundle);
                    }
                    // Only unread items are marked as read, and this happens before any target
                    // is opened.
                    if (!notification.read) {
                        listener.activity.strategyService.markNotificationAsRead(notification);
                    }
                    Log.d(NotificationCenterActivity.TAG, "NotificationType: " + notification.type);

                    // Dispatches on the same ordinals as onBindViewHolder. Requests and strategies
                    // open with request code 3001, and an empty id only logs an error without
                    // opening anything.
                    switch (notification.type.ordinal()) {
                        case 4:
                        case 6:
                        case 7:
                        case 10: {
                            String requestId = notification.requestId;
                            if (!TextUtils.isEmpty(requestId)) {
                                listener.activity.startRequestDetailsActivity(screen, requestId, 3001);
                            } else {
                                Log.e(NotificationCenterActivity.TAG, "getRequestId: null!");
                            }
                            break;
                        }
                        case 5:
                        case 8:
                        case 9:
                        case 11: {
                            String strategyId = notification.strategyId;
                            if (!TextUtils.isEmpty(strategyId)) {
                                listener.activity.startStrategyDetailsActivity(screen, strategyId, 3001);
                            } else {
                                Log.e(NotificationCenterActivity.TAG, "getStrategyId: null!");
                            }
                            break;
                        }
                        // Ordinals 13 and 14 read no field from the event; both open the app store
                        // through the activity.
                        case 13:
                        case 14: {
                            BaseActivity target = listener.activity;
                            target.openAppStore(target);
                            break;
                        }
                        // Ordinals 15 to 17 do nothing when their field is empty, and they do not
                        // log the error used for request and strategy ids.
                        case 15: {
                            String videoId = notification.videoId;
                            if (!TextUtils.isEmpty(videoId)) {
                                Log.d(NotificationCenterActivity.TAG, "getVideoId: ok! videoId: " + videoId);
                                listener.activity.launchYoutubeVideo(videoId);
                            }
                            break;
                        }
                        case 16: {
                            String pageName = notification.pageName;
                            if (!TextUtils.isEmpty(pageName)) {
                                Log.d(NotificationCenterActivity.TAG, "getPageName: ok! pageName: " + pageName);
                                BaseActivity target = listener.activity;
                                target.launchFacebookPage(target, pageName);
                            }
                            break;
                        }
                        case 17: {
                            String webUrl = notification.webUrl;
                            if (!TextUtils.isEmpty(webUrl)) {
                                Log.d(NotificationCenterActivity.TAG, "getWebUrl: ok! webUrl: " + webUrl);
                                listener.activity.startWebViewActivity(notification.title, webUrl);
                            }
                            break;
                        }
                        case 18: {
                            // This branch logs a second event through AnalyticsTracker with the
                            // package name as label, in addition to the Firebase event above.
                            AnalyticsTracker.getInstance(listener.activity)
                                    .logEventWithLabel("Tap Notification", "Notification Center", "click_item",
                                            notification.packageName);
                            Activity storeActivity = listener.activity;
                            String packageName = notification.packageName;
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            Log.d(BaseActivity.TAG, uri.toString());
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            // The flags keep the store page out of this app's back stack and let
                            // it open as its own document task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            // When no installed app handles the market uri, the same package is
                            // opened as a play.google.com web address instead.
                            try {
                                storeActivity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No store app installed, open the store page in a browser
                                storeActivity.startActivity(new Intent("android.intent.action.VIEW",
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Gives the click handlers and NotificationMenuListener access to the enclosing adapter's
         * context and clickListener.
         */
        final NotificationAdapter getAdapter() {
            return NotificationAdapter.this;
        }
    }
}
