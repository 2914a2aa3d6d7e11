/*
 * Keeps the signed-in user's account details, reaction lists and notification maps in public
 * mutable fields that callers read and write directly. The constructor gives every list and map an
 * empty instance and seeds the fixed tag list, so none of them start null. Notifications live in
 * two maps keyed by String; getSortedItems and getPublishedList copy the map values into new
 * lists, so callers can sort or edit the results without changing the maps.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all client data
 */
public class ItemStore {

    public List<String> providerIds;

    public Map<String, AnalyticsEvent> notifications;
    public Map<String, AnalyticsEvent> unreadNotifications;

    public d.k.c.p.j_2 firebaseUser;
    public String imageUrl;
    public String displayName;
    public String email;
    public String token;
    public Strategy profile;
    public String ownerId;
    public String userId;

    public Timestamped preferences;
    public String locale;
    // The Firestore arrays liked_strategies, disliked_strategies and favorite_strategies.
    public ArrayList<String> likedStrategies;
    public ArrayList<String> dislikedStrategies;
    public ArrayList<String> favoriteStrategies;

    public List<String> tags;


    public ItemStore() {
        providerIds = new ArrayList<>();
        preferences = new Timestamped();

        likedStrategies = new ArrayList<>();
        dislikedStrategies = new ArrayList<>();
        favoriteStrategies = new ArrayList<>();

        // The order matters: getTags returns these shifted by one, after "Any".
        tags = new ArrayList();
        tags.add("Air");
        tags.add("GoWiWi");
        tags.add("LavaLoon");
        tags.add("GoBarch");
        tags.add("Ground");
        tags.add("War");


        notifications = new HashMap<>();
        unreadNotifications = new HashMap<>();
    }

    /**
     * Decides from providerIds alone: an empty list gives EMPTY, a list holding "google.com" gives
     * GOOGLE, and any other non-empty list, whatever it holds, gives FACEBOOK.
     */
    public LoginProvider getLoginProvider() {
        if (providerIds.size() > 0) {
            return providerIds.contains("google.com") ? LoginProvider.GOOGLE : LoginProvider.FACEBOOK;
        } else {
            return LoginProvider.EMPTY;
        }
    }

    /**
     * Index 0 is always "Any", so tag i lands at i+1. With six tags, "Air" is at 1 and
     * the length is 7.
     */
    public String[] getTags() {
        String[] names = new String[tags.size() + 1];

        names[0] = "Any";
        for (int i = 0; i < tags.size(); i++) {
            names[i + 1] = tags.get(i);
        }

        return names;
    }

    /**
     * Copies the values of notifications and sorts them by timestamp, largest first; equal
     * timestamps keep the map's iteration order because Collections.sort is stable, and a HashMap
     * does not define that order.
     */
    public List<AnalyticsEvent> getSortedItems() {
        List<AnalyticsEvent> drafts = new ArrayList<>();

        for (AnalyticsEvent draft : notifications.values()) {
            drafts.add(draft);
        }

        Collections.sort(drafts, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                long lhsCreatedAt = ((AnalyticsEvent) lhs).timestamp;
                long rhsCreatedAt = ((AnalyticsEvent) rhs).timestamp;
                return lhsCreatedAt > rhsCreatedAt ? -1 : lhsCreatedAt < rhsCreatedAt ? 1 : 0;
            }
        });

        return drafts;
    }

    /**
     * Counts the entries in unreadNotifications, not in notifications.
     */
    public int getPublishedCount() {
        return unreadNotifications.size();
    }

    /**
     * Returns a new list of the values in unreadNotifications, unsorted, in HashMap iteration
     * order.
     */
    public List<AnalyticsEvent> getPublishedList() {
        List<AnalyticsEvent> publishedList = new ArrayList<>();

        for (AnalyticsEvent published : unreadNotifications.values()) {
            publishedList.add(published);
        }

        return publishedList;
    }


    // The screens show the dislike icon from isFavorite, the favourite icon from isHidden and the
    // like icon from isStarred.
    public boolean isFavorite(String name) {
        return dislikedStrategies.contains(name);
    }

    public boolean isHidden(String name) { return favoriteStrategies.contains(name); }

    public boolean isStarred(String name) { return likedStrategies.contains(name); }


    public enum LoginProvider {
        GOOGLE, FACEBOOK, EMPTY
    }
}
