/*
 * Flips the editor between its base bitmap and an overlay bitmap and swaps the filter icon to
 * match. The overlay is built lazily: the first time it is needed a CropBitmapTask runs on the
 * base bitmap, and later toggles reuse activity.overlayBitmap when it is set.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.View;

import com.elririx.clashgear.ui.activities.EditorActivity;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import app.image.task.CropBitmapTask;
import common.util.Helper;
import com.mikepenz.iconics.IconicsDrawable;

public class MonochromeToggleListener implements View.OnClickListener {
    public final EditorActivity activity;

    public MonochromeToggleListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The XOR assignment flips showingOverlay and tests the new value, so a false flag becomes
        // true and enters this branch.
        if (activity.showingOverlay ^= true) {
            IconicsDrawable icon = new IconicsDrawable(activity);
            Helper.setupIcon(icon, MaterialDesignIconic.Icon.gmi_invert_colors_off, Color.WHITE, 20);
            activity.colorFilterIcon.setImageDrawable(icon);
            // When the task is started, this branch sets no bitmap on the image view itself.
            if (activity.overlayBitmap == null) {
                CropBitmapTask cropTask = new CropBitmapTask(activity);
                cropTask.execute(activity.baseBitmap);
            } else {
                activity.baseImageView.setImageBitmap(activity.overlayBitmap);
            }
            activity.logEventWithAction("Disable Monochrome", "Editor", "Disable Monochrome");
        } else {
            IconicsDrawable icon = new IconicsDrawable(activity);
            Helper.setupIcon(icon, MaterialDesignIconic.Icon.gmi_invert_colors, Color.WHITE, 20);
            activity.colorFilterIcon.setImageDrawable(icon);
            activity.baseImageView.setImageBitmap(activity.baseBitmap);
            activity.logEventWithAction("Enable Monochrome", "Editor", "Enable Monochrome");
        }
    }
}
