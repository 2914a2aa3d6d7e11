/*
 * Holds one post: the author profile, its own id, a parent id, a kind, the body text, a parsed
 * link, a status and a creation time. Two nested enums pair each kind and status with a lowercase
 * string, returned by value and toString. Each enum maps strings back to constants through a
 * LOOKUP table that is filled when the enum loads.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A comment. The constructor order differs from the field order: author, id, parentId, kind,
 * body, link, status, createdAt.
 */
public class StrategyPost {

    public PlayerProfile author;
    public String parentId;
    public long createdAt;
    public LinkParser link;
    public PostKind kind;
    public String body;
    public PostStatus status;
    public String id;

    public enum PostKind {
        LAYOUT("layout"),
        STRATEGY("strategy"),
        STRATEGY_REQUEST("strategy_request"),
        COMMENT("comment");

        /**
         * Filled by the static block below once all constants exist. LOOKUP.get returns null for
         * any string it does not hold.
         */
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

    public enum PostStatus {
        PENDING("pending"),
        PUBLISHED("published"),
        REPORTED("reported"),
        ADMIN_DELETED("admin_deleted"),
        USER_DELETED("user_deleted");

        /**
         * Keys are the lowercase values. Example: LOOKUP.get("user_deleted") returns USER_DELETED,
         * while the constant name "USER_DELETED" maps to null.
         */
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

    /**
     * Stores every argument reference as given, without checks or copies.
     */
    public StrategyPost(PlayerProfile author, String id, String parentId, PostKind postKind, String body, LinkParser link, PostStatus status, long createdAt) {
        this.author = author;
        this.id = id;
        this.parentId = parentId;
        this.kind = postKind;
        this.body = body;
        this.link = link;
        this.status = status;
        this.createdAt = createdAt;
    }

}
