package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the user's tag list (ItemStore.tags, read by the filter and post tag pickers) from
 * the all_tags collection: each document's "name" field, or its id when it has none. On failure
 * or an empty collection the default tags stay.
 */
public class AvailableTagsListener implements OnCompleteListener<QuerySnapshot> {

    public final StrategyService service;

    public AvailableTagsListener(StrategyService service) {
        this.service = service;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (!task.isSuccessful() || task.getResult() == null) {
            Log.w(StrategyService.TAG, "all_tags: ERROR: " + task.getException());
            return;
        }
        List<String> tags = new ArrayList<>();
        for (DocumentSnapshot document : task.getResult()) {
            Object name = document.get("name");
            tags.add(name instanceof String ? (String) name : document.getId());
        }
        Log.d(StrategyService.TAG, "all_tags: " + tags.size());
        if (!tags.isEmpty()) {
            service.mUser.tags.clear();
            service.mUser.tags.addAll(tags);
        }
    }
}
