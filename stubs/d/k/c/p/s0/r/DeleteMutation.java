// Stand-in for Cloud Firestore's internal DeleteMutation (not the real library).
package d.k.c.p.s0.r;

import com.google.firebase.Timestamp;

import d.k.c.p.s0.DocumentKey;

import java.util.HashMap;

public final class DeleteMutation extends Mutation {

    public DeleteMutation(DocumentKey key, Precondition precondition) {
        super(key, precondition);
    }

    @Override
    public HashMap<String, Object> apply(HashMap<String, Object> current, Timestamp now) {
        return null;
    }
}
