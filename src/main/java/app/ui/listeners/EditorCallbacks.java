/*
 * Holds the editor activity for StickerAdapter's sticker-select callback; the class declares no
 * methods of its own.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.EditorActivity;

import app.ui.list.StickerAdapter;

public class EditorCallbacks implements StickerAdapter.StickerSelectListener {

	public final EditorActivity activity;

	public EditorCallbacks(EditorActivity activity) {
		this.activity = activity;
	}
}
