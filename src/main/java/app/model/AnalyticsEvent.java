/*
 * Holds one in-app event or message: title and body text, a kind, a timestamp, a read flag, and
 * optional targets such as a request, strategy, video, page, web link, package or thumbnail. The
 * nested enum pairs each kind with a lowercase string and maps strings back to kinds through a
 * lookup table that is filled once, when the enum class loads.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    /**
     * String fields start as empty strings. The constructor then overwrites id, title and body
     * with whatever it is given, including null.
     */
    public String id = "";
    public String title = "";
    public String body = "";
    public AnalyticsEventType type;
    public long timestamp = 0;
    // The read flag (is_read).
    public boolean read = false;
    public String requestId = "";
    public String strategyId = "";
    public String videoId = "";
    public String pageName = "";
    public String webUrl = "";
    public String packageName = "";
    public String thumbUrl = "";
    // Rebuilt from the local database rather than read from Firestore.
    public boolean isLocal = false;

    public AnalyticsEvent(String id, String title, String body, AnalyticsEventType type, long timestamp, boolean read) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.type = type;
        this.timestamp = timestamp;
        this.read = read;
    }

    public enum AnalyticsEventType {
        CREATE_CHANNEL("create_channel"),
        FETCH_CONFIG("fetch_config"),
        FETCH_CONFIG_INSTANT("fetch_config_instant"),
        OPEN_APP("open_app"),
        NEW_REQUEST("new_request"),
        NEW_STRATEGY("new_strategy"),
        REQUEST_APPROVED("request_approved"),
        REQUEST_REJECTED("request_rejected"),
        STRATEGY_APPROVED("strategy_approved"),
        STRATEGY_REJECTED("strategy_rejected"),
        NEW_COMMENT_ON_REQUEST("new_comment_on_request"),
        NEW_COMMENT_ON_STRATEGY("new_comment_on_strategy"),
        ASK_TRANSLATION("ask_translation"),
        RATE_APP("rate_app"),
        UPDATE_APP("update_app"),
        YOUTUBE_VIDEO("youtube_video"),
        FACEBOOK_PAGE("facebook_page"),
        WEB_URL("web_url"),
        PROMOTE_APP("promote_app");


        /**
         * Keyed by each constant's value string. Enum constants are created before later static
         * fields and blocks run, so the static block below sees all of them when it fills this
         * table.
         */
        public static final Map<String, AnalyticsEventType> LOOKUP = new HashMap<String, AnalyticsEventType>();

        static {
            AnalyticsEventType[] values = AnalyticsEventType.values();
            for (AnalyticsEventType typeProfile : values) {
                LOOKUP.put(typeProfile.value, typeProfile);
            }
        }

        public final String value;

        private AnalyticsEventType(String itemValue) {
            this.value = itemValue;
        }

        /**
         * Example: fromValue("rate_app") returns RATE_APP. Any string not in the table returns
         * null, and so does null itself, because no null key is ever stored.
         */
        public static AnalyticsEventType fromValue(String itemValue) {
            return LOOKUP.get(itemValue);
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
