package core.feature.army.sticker;

import android.graphics.PointF;

import com.elririx.clashgear.views.StickerView;

import app.model.Troop;

/**
 * Drops the clan castle at the tapped point. Only one may be placed at a time: Troop.initialized
 * is set here and cleared when the sticker is deleted.
 */
public class DropCcRunnable extends DropTroopRunnable {

    public DropCcRunnable(StickerView view, PointF point) {
        super(view, point);
    }

    @Override
    public void onDropped() {
        Troop.initialized = true;
    }
}
