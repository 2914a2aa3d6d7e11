/*
 * Implements the sticker view's view callback, holding the editor activity given to its
 * constructor.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.EditorActivity;
import com.elririx.clashgear.views.StickerView;

public class EditorStickerListener implements StickerView.StickerViewCallback {

    public final EditorActivity activity;

    public EditorStickerListener(EditorActivity activity) {
        this.activity = activity;
    }

}
