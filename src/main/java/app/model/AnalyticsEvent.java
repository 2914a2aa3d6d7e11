package app.model;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    public String eventId = "";
    public String screen = "";
    public String source = "";
    public AnalyticsEventType type;
    public long timestamp = 0;
    // The read flag (is_read).
    public boolean synced = false;
    public String label = "";
    public String details = "";
    public String referrer = "";
    public String target = "";
    public String extra = "";
    public String url = "";
    public String channel = "";
    // Rebuilt from the local database rather than read from Firestore.
    public boolean isLocal = false;

    public AnalyticsEvent(String eventId, String screen, String source, AnalyticsEventType type, long timestamp, boolean synced) {
        this.eventId = eventId;
        this.screen = screen;
        this.source = source;
        this.type = type;
        this.timestamp = timestamp;
        this.synced = synced;
    }

    /**
     * Each constant carries the lowercase string used outside the app. toString returns that
     * string, while valueOf still needs the constant name.
     */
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
         * Filled by the static block below, which runs after all constants are constructed because
         * they are declared first.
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
         * Returns null for unknown or null strings rather than throwing.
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
