/*
 * Restores the post screen's tags from a Bundle when run, passing the EXTRA_TAGS string list to
 * tagInput.setText; if the key is missing, that list is null.
 */
package app.ui.listeners;

import android.os.Bundle;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;

import java.util.ArrayList;

public class StrategyTagsRunnable implements Runnable {

    private final StrategyPostActivity activity;
    private final Bundle bundle;

    public StrategyTagsRunnable(StrategyPostActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        ArrayList<String> tags = bundle.getStringArrayList("EXTRA_TAGS");
        activity.tagInput.setText(tags);
    }
}
