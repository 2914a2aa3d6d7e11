/*
 * Abstract base for list entries, holding id, status, owner, source and two timestamps; a new item
 * starts PUBLISHED with both timestamps at -1.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public abstract class ListItem {

    public String id;

    public Status status;

    public Strategy owner;


    public Source source;

    public long createdAt;
    public long updatedAt;


    public ListItem() {
        createdAt = -1;
        updatedAt = -1;
        status = Status.PUBLISHED;
    }

    public enum Status {

        USER_SUBMITTED("user_submitted"),
        PUBLISHED("published"),
        PENDING("pending"),
        REJECTED("rejected"),
        USER_DELETED("user_deleted"),
        ADMIN_DELETED("admin_deleted");

        /**
         * Label-to-constant lookup filled by the static block below, which runs once every
         * constant exists; get with an unknown label gives null.
         */
        public static final Map<String, Status> byValue = new HashMap<>();
        public final String label;

        static {
            for (Status type : Status.values()) {
                byValue.put(type.label, type);
            }
        }

        Status(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            // Returns the lowercase label rather than name(), so concatenation gives text like
            // "user_submitted".
            return label;
        }
    }

    public enum Source {
        LOCAL, REMOTE, REQUEST
    }
}
