package core.feature.army.sticker;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import com.elririx.clashgear.views.StickerView;

import app.model.BadgedBitmapLayer;
import app.model.StickerItem;
import app.model.Transform;
import app.model.Troop;
import app.util.BitmapUtils;

/**
 * Drops a sticker of the view's picked unit (view.item) with its centre on the tapped point. The
 * sticker gets its own copy of the unit, so its badge count and phase
 * belong to that sticker alone. Used for troops, spells and heroes; the arrow, clan castle and
 * siege machine drops extend it.
 */
public class DropTroopRunnable implements Runnable {

    public final StickerView view;
    public final PointF point;

    public DropTroopRunnable(StickerView view, PointF point) {
        this.view = view;
        this.point = point;
    }

    @Override
    public void run() {
        Troop item = view.item;
        if (item == null) {
            return;
        }
        Bitmap bitmap = BitmapUtils.getBitmapFromAssets(view.context, item.imageUrl);
        if (bitmap == null) {
            Log.e(StickerView.TAG, "drop: no image for " + item.name);
            return;
        }
        StickerItem sticker = new BadgedBitmapLayer(view.context, new Transform(), bitmap, view.getWidth(), view.getHeight());
        sticker.troop = copyOf(item);
        view.addSticker(sticker, point);
        onDropped();
    }

    /** Runs after the sticker is added. */
    public void onDropped() {
    }

    public static Troop copyOf(Troop item) {
        Troop troop = new Troop(item.name, item.level, item.village, item.imageUrl, item.type);
        troop.group = item.group;
        troop.phase = item.phase;
        troop.count = item.count;
        return troop;
    }
}
