package core.feature.army.sticker;

import android.graphics.PointF;

import com.elririx.clashgear.views.StickerView;

/**
 * Drops the picked arrow at the tapped point. Arrows have no palette count, so the drop itself is
 * the same as for a troop.
 */
public class DropArrowRunnable extends DropTroopRunnable {

    public DropArrowRunnable(StickerView view, PointF point) {
        super(view, point);
    }
}
