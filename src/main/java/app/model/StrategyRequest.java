/*
 * Describes a request for a strategy: target town hall level, costs, media links, notes and the
 * author's profile, plus a map of StrategyPost entries. The constructor marks the item as a
 * REQUEST and sets every listed field. getCategoryText maps the stored category key to a localized
 * label. getItemsSorted returns the entries newest first.
 */
package app.model;

import android.content.Context;

import com.google.firebase.firestore.DocumentReference;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A strategy request listing.
 */
public class StrategyRequest extends ListItem {

    public DocumentReference owner3;

    public int enemyThLevel = 0;
    public String title;
    /**
     * Only imageUrl gets an initializer here; category, videoUrl and thumbUrl start as null until
     * the constructor assigns them.
     */
    public String category, videoUrl, thumbUrl, imageUrl = "";
    public int elixirCost, darkElixirCost;
    public PlayerProfile author;
    public String notes = "";

    public Map<String, StrategyPost> items = new HashMap<>();
    // Comment paging cursor: the last comment snapshot loaded, null to start from the newest.
    public d.k.c.p.j_2 lastCommentSnapshot;

    /**
     * Sets the source to REQUEST and assigns each passed value, including createdAt and status.
     */
    public StrategyRequest(PlayerProfile author, String id, String category, String title, int elixirCost, int darkCost,
                           int enemyThLevel, String imageUrl, String thumbUrl, String videoUrl, long createdAt, Status status, String notes) {

        this.source = Source.REQUEST;
        this.author = author;
        this.id = id;
        this.category = category;
        this.title = title;
        this.elixirCost = elixirCost;
        this.darkElixirCost = darkCost;
        this.enemyThLevel = enemyThLevel;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.videoUrl = videoUrl;
        this.createdAt = createdAt;
        this.status = status;
        this.notes = notes;

    }

    /**
     * Recognizes only farming, clan_war, trophy and hybrid and returns "" for anything else; a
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
     * Sorts a copy of the entries by createdAt, newest first. The map is left untouched, and the
     * method is synchronized so that two callers do not build the copy at the same time.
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
    public int getItemCount() {
        return this.items.size();
    }

}
