package app.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The constructor order differs from the field order: author, title, body, kind, slug, layout,
 * status, createdAt.
 */
public class StrategyPost {

    public PlayerProfile author;
    public String body;
    public long createdAt;
    public LinkParser layout;
    public PostKind kind;
    public String slug;
    public PostStatus status;
    public String title;

    /**
     * toString yields the lowercase value, e.g. "strategy_request". Reverse lookup goes through
     * LOOKUP.get, which returns null for unknown strings.
     */
    public enum PostKind {
        LAYOUT("layout"),
        STRATEGY("strategy"),
        STRATEGY_REQUEST("strategy_request"),
        COMMENT("comment");

        public static final Map<String, PostKind> LOOKUP = new HashMap<String, PostKind>();

        static {
            PostKind[] typeProfiles = PostKind.values();
            for (PostKind typeProfile : typeProfiles) {
                LOOKUP.put(typeProfile.value, typeProfile);
            }
        }

        public final String value;

        private PostKind(String itemValue) {
            this.value = itemValue;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    /**
     * Same pattern as PostKind. For example, LOOKUP.get("admin_deleted") gives ADMIN_DELETED, and
     * an unknown value gives null.
     */
    public enum PostStatus {
        PENDING("pending"),
        PUBLISHED("published"),
        REPORTED("reported"),
        ADMIN_DELETED("admin_deleted"),
        USER_DELETED("user_deleted");

        public static final Map<String, PostStatus> LOOKUP = new HashMap<String, PostStatus>();

        static {
            PostStatus[] statusProfiles = PostStatus.values();
            for (PostStatus statusProfile : statusProfiles) {
                LOOKUP.put(statusProfile.value, statusProfile);
            }
        }

        public final String value;

        private PostStatus(String itemValue) {
            this.value = itemValue;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    public StrategyPost(PlayerProfile author, String title, String body, PostKind postKind, String slug, LinkParser layout, PostStatus status, long createdAt) {
        this.author = author;
        this.title = title;
        this.body = body;
        this.kind = postKind;
        this.slug = slug;
        this.layout = layout;
        this.status = status;
        this.createdAt = createdAt;
    }

}
