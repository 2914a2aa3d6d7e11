/*
 * Acts on the answer to a delete prompt for one saved local strategy. Confirming deletes its
 * image, thumbnail and JSON files and then reloads the local list, while cancelling only logs.
 */
package app.ui.listeners;

import app.listener.ActionListener;
import app.model.LocalItem;
import app.util.FileUtils;

public class LocalStrategiesDialogListener implements ActionListener {

    public final LocalStrategiesListener parent;
    public final LocalItem strategy;

    public LocalStrategiesDialogListener(LocalStrategiesListener parent, LocalItem strategy) {
        this.parent = parent;
        this.strategy = strategy;
    }

    @Override
    public void onStart() {
        parent.activity.logEvent("Click Confirm", "Local Strategies");
        FileUtils.deleteFile(strategy.imagePath);
        FileUtils.deleteFile(strategy.thumbUrl);
        FileUtils.deleteFile(strategy.jsonPath);
        // Reloading runs after all three deletions, so it reads the folder once those files are
        // gone.
        parent.activity.loadLocalImages();
    }

    @Override
    public void onStop() {
        parent.activity.logEvent("Click Cancel", "Local Strategies");
    }
}
