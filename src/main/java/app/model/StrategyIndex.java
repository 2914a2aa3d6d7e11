/*
 * Keeps in-memory lookups from an id to a ListItem, using one HashMap per item category plus byId
 * for direct lookup. Each find method returns the map's entry, or null when the id is absent.
 * addLayout and findLayoutsByIds synchronize on the instance; the other methods read without
 * locking.
 */
package app.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyIndex {
    public Map<String, ListItem> byId;
    public d.k.c.p.j_2 heroSlots;
    public d.k.c.p.j_2 siegeSlots;
    public d.k.c.p.j_2 spellSlots;
    public d.k.c.p.j_2 troopSlots;
    public HashMap<String, ListItem> comments;
    public HashMap<String, ListItem> drafts;
    public HashMap<String, ListItem> layouts;
    public HashMap<String, ListItem> presets;
    public HashMap<String, ListItem> requests;
    public HashMap<String, ListItem> strategies;

    public StrategyIndex() {
        byId = new HashMap<String, ListItem>();
        new HashMap<String, ListItem>();
        layouts = new HashMap();
        strategies = new HashMap();
        comments = new HashMap();
        requests = new HashMap();
        presets = new HashMap();
        drafts = new HashMap();
    }

    /**
     * Keyed by the layout's id, so a later layout with the same id replaces the earlier one.
     */
    public synchronized void addLayout(RemoteStrategy layout) {
        layouts.put(layout.id, layout);
    }

    /**
     * Returns a new list that follows the order of strIds and skips ids with no stored layout.
     * Example: ids [a, x, a] with only a stored return [a, a], because repeated ids yield the item
     * again.
     */
    public synchronized List<ListItem> findLayoutsByIds(List<String> strIds) {
        ArrayList<ListItem> foundLayouts = new ArrayList<>();
        for (String x : strIds) {
            ListItem z = layouts.get(x);
            if (z != null) {
                foundLayouts.add(z);
            }
        }

        return foundLayouts;
    }

    public ListItem findLayout(String targetList) {
        return layouts.get(targetList);
    }

    public ListItem findRequest(String songId) {
        return requests.get(songId);
    }

    public ListItem findStrategy(String songId) {
        return strategies.get(songId);
    }

    public ListItem findComment(String selectedItem) {
        return comments.get(selectedItem);
    }

    public ListItem findPreset(String selectedSong) {
        return presets.get(selectedSong);
    }

    public ListItem findDraft(String id) {
        return drafts.get(id);
    }

    public ListItem findById(String id) {
        return byId.get(id);
    }
}
