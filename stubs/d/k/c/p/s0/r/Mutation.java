// Stand-in for Cloud Firestore's internal Mutation (not the real library): one write to one document,
// applied by the in-memory store inside a commit.
package d.k.c.p.s0.r;

import com.google.firebase.Timestamp;

import d.k.c.p.s0.DocumentKey;

import java.util.HashMap;

public abstract class Mutation {

    public final DocumentKey key;
    public final Precondition precondition;

    protected Mutation(DocumentKey key, Precondition precondition) {
        this.key = key;
        this.precondition = precondition;
    }

    /**
     * The document's new data given its current data (a private copy, or null if it does not
     * exist); null means the document is deleted.
     */
    public abstract HashMap<String, Object> apply(HashMap<String, Object> current, Timestamp now);
}
