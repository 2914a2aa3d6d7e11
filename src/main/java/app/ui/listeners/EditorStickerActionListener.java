/*
 * Implements the sticker view's controller callback and keeps the editor activity passed to its
 * constructor.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.EditorActivity;
import com.elririx.clashgear.views.StickerView;

public class EditorStickerActionListener implements StickerView.StickerControllerCallback {

    public final EditorActivity activity;

    public EditorStickerActionListener(EditorActivity activity) {
        this.activity = activity;
    }

}
