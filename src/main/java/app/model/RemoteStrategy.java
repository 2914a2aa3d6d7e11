/*
 * Describes a shared strategy listing: metadata, counters, costs, the author's profile and a map
 * of StrategyPost entries. getItemsSorted returns those entries newest first. getCategoryText
 * turns the stored category key into a localized label. toMap builds the Firestore field map,
 * using snake_case keys and a server-side upload timestamp.
 */
package app.model;

import android.content.Context;

import app.util.PlayerJson;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.DocumentReference;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A remote strategy listing.
 */
public class RemoteStrategy extends ListItem {

    public DocumentReference owner2;

    // Url for item photo
    public String imageUrl;

    /**
     * Written under "target_base_url" by toMap.
     */
    public String targetBaseUrl;

    public String videoUrl;
    public String thumbUrl;

    public String description;
    public int enemyThLevel;
    public String category;
    public String title;
    public List<String> tags = new ArrayList<>();

    /**
     * Entries keyed by string; getItemsSorted and getItemCount read this map, and the map itself
     * is not kept in any order.
     */
    public Map<String, StrategyPost> items = new HashMap<>();
    // Comment paging cursor: the last comment snapshot loaded, null to start from the newest.
    public d.k.c.p.j_2 lastCommentSnapshot;
    // Num of times favorited
    public int favoriteCount = 0;
    /**
     * Counts of up and down ratings, written as rating_up_count and rating_down_count.
     */
    public int ratingUp = 0;
    public int ratingDown = 0;
    public int level = 0;
    public int elixirCost = 0;
    public int darkElixirCost = 0;
    public int goldCost = 0;

    public PlayerProfile author;

    /**
     * viewData is not stored: owner is set to null, so toMap leaves out player_profile for objects
     * built here.
     */
    public RemoteStrategy(PlayerProfile author, Strategy viewData, String id, String imageUrl, String thumbUrl, String targetUrl,
                          String videoUrl, String description, String title, String category, int enemyThLevel,
                            int favoriteCount, int ratingUp, int ratingDown, int level, int elixirCost, int darkCost, int goldCost,
                          List<String> tags, long createdAt, Status status) {

        source = Source.REMOTE;
        this.author = author;
        this.owner = null;
        this.id = id;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.targetBaseUrl = targetUrl;
        this.videoUrl = videoUrl;
        this.description = description;
        this.enemyThLevel = enemyThLevel;
        this.category = category;
        this.title = title;
        this.tags = tags;
        this.favoriteCount = favoriteCount;
        this.ratingUp = ratingUp;
        this.ratingDown = ratingDown;
        this.level = level;
        this.elixirCost = elixirCost;
        this.darkElixirCost = darkCost;
        this.goldCost = goldCost;
        this.createdAt = createdAt;
        this.status = status;

    }

    /**
     * Stores viewData as owner. Counters and costs keep their 0 defaults and createdAt is not
     * assigned here.
     */
    public RemoteStrategy(PlayerProfile author, Strategy viewData, String id, String imageUrl, String thumbUrl, String targetUrl,
                          String videoUrl, String description, String title, String category, int enemyThLevel,
                          List<String> tags, Status status) {

        source = Source.REMOTE;
        this.author = author;
        this.owner = viewData;
        this.id = id;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.targetBaseUrl = targetUrl;
        this.videoUrl = videoUrl;
        this.description = description;
        this.enemyThLevel = enemyThLevel;
        // The general strategy category/type
        this.category = category;
        this.title = title;
        this.tags = tags;
        this.status = status;

    }

    /**
     * Only the keys farming, clan_war, trophy and hybrid map to strings; any other key gives "". A
     * null category throws NullPointerException.
     */
    public String getCategoryText(Context context) {
        if (this.category.equals("farming")) {
            return context.getString(R.string.strategy_category_text_farming);
        } else if (this.category.equals("clan_war")) {
            return context.getString(R.string.strategy_category_text_war);
        } else if (this.category.equals("trophy")) {
            return context.getString(R.string.strategy_category_text_trophy);
        } else if (this.category.equals("hybrid")) {
            return context.getString(R.string.strategy_category_text_hybrid);
        } else {
            return "";
        }
    }

    /**
     * Copies the entries and sorts the copy by createdAt, newest first, so createdAt 100, 300 and
     * 200 come out as 300, 200, 100. Explicit comparisons are used instead of subtracting the two
     * longs, which could overflow when narrowed to an int. Entries with equal times keep the map's
     * iteration order, since the sort is stable.
     */
    public synchronized List<StrategyPost> getItemsSorted() {
        List<StrategyPost> sorted = new ArrayList<>();
        for (StrategyPost i : items.values()) {
            sorted.add(i);
        }
        Collections.sort(sorted, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                long p1 = ((StrategyPost)o1).createdAt;
                long p2 = ((StrategyPost)o2).createdAt;
                return p1 > p2 ? -1 : (p1 < p2 ? 1 : 0); //descending
            }
        });
        return sorted;
    }
    /**
     * Counts the entries in items.
     */
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * author and owner are written only when non-null. status must be non-null. description is not
     * written, "availability" is always "public", and "upload_time" uses
     * FieldValue.serverTimestamp() instead of createdAt.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        if (this.author != null) {
            map.put("author", this.author.toMap());
        }
        if (this.owner != null) {
            // The owner is serialized to a JSON string and stored as text, not as a nested map.
            map.put("player_profile", PlayerJson.toJson(this.owner).toString());
        }
        map.put("id", this.id);
        map.put("image_url", this.imageUrl);
        map.put("thumb_url", this.thumbUrl);
        map.put("target_base_url", this.targetBaseUrl);
        map.put("video_url", this.videoUrl);
        map.put("title", this.title);
        map.put("category", this.category);
        map.put("enemy_th_level", this.enemyThLevel);
        map.put("favorite_count", this.favoriteCount);
        map.put("rating_up_count", this.ratingUp);
        map.put("rating_down_count", this.ratingDown);
        map.put("elixir_cost", this.elixirCost);
        map.put("dark_elixir_cost", this.darkElixirCost);
        map.put("gold_cost", this.goldCost);
        map.put("tags", this.tags);

        map.put("status", status.label);
        map.put("availability", "public");
        // Firestore replaces this placeholder with the server's time when the write is applied.
        map.put("upload_time", FieldValue.serverTimestamp());

        return map;
    }

}
