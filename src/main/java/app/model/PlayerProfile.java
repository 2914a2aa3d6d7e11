/*
 * Holds a user's id, display name, player tag and locale, and converts them into a map keyed by
 * snake_case names.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class PlayerProfile {
    public String displayName;
    public String uid;
    public String playerTag;
    public String locale;

    /**
     * locale stays an empty string here. The arguments overwrite the empty defaults, so a null
     * argument leaves a null field.
     */
    public PlayerProfile(String userId, String gameName, String gameId) {
        this.uid = "";
        this.displayName = "";
        this.playerTag = "";
        this.locale = "";
        this.uid = userId;
        this.playerTag = gameId;
        this.displayName = gameName;
    }

    public PlayerProfile(String userId, String displayName, String playerTag, String locale) {
        this.uid = "";
        this.displayName = "";
        this.playerTag = "";
        this.locale = "";
        this.uid = userId;
        this.playerTag = playerTag;
        this.displayName = displayName;
        this.locale = locale;
    }

    /**
     * Builds a new HashMap on each call. Null fields are put as null values.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        data.put("player_tag", playerTag);
        data.put("display_name", displayName);
        data.put("locale", locale);
        return data;
    }


}
