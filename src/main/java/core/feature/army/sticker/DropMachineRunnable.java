package core.feature.army.sticker;

import android.graphics.PointF;

import com.elririx.clashgear.views.StickerView;

import app.model.Troop;

/**
 * Drops the picked siege machine at the tapped point. Only one may be placed at a time:
 * Troop.initialized is set here and cleared when the sticker is deleted.
 */
public class DropMachineRunnable extends DropTroopRunnable {

    public DropMachineRunnable(StickerView view, PointF point) {
        super(view, point);
    }

    @Override
    public void onDropped() {
        Troop.initialized = true;
    }
}
