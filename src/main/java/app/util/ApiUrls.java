package app.util;

/**
 * URLs of the player-profile HTTP API. The base URL is the system property "clashgear.api.base"
 * (for example -Dclashgear.api.base=http://127.0.0.1:8080/), else http://localhost:8080/.
 */
public class ApiUrls {

    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    /** What a query asks for; NetworkClient parses a profile only for QueryPlayerProfile. */
    public enum QueryType {
        QueryPlayerProfile
    }

    public static String getBaseUrl() {
        String base = System.getProperty("clashgear.api.base", DEFAULT_BASE_URL);
        return base.endsWith("/") ? base : base + "/";
    }

    /** POST {"user_tag": tag}: the profile of that player. */
    public static String getPlayerProfileUrl() {
        return getBaseUrl() + "player_profile";
    }

    /** POST {"th_level": level}: a template profile for that town-hall level. */
    public static String getTownHallProfileUrl() {
        return getBaseUrl() + "townhall_profile";
    }
}
