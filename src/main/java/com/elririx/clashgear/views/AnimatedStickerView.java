/*
 * Draws a list of sticker items, built from grid slots, on top of a FrameLayout. addSticker reads
 * the slot's troop, picks a color from the slot's column and loads the troop image from assets. It
 * then hands the new item to addStickerItem, which attaches badges, places the item at the slot
 * position, appends it and asks for a redraw. onDraw paints the items in the order they were
 * added, so later ones cover earlier ones. stickerCounter is shared across calls and numbers the
 * non-arrow stickers in the order they arrive.
 */
package com.elririx.clashgear.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.model.BadgedBitmapLayer;
import app.model.CountBadge;
import app.model.FloatPoint;
import app.model.GridSlot;
import app.model.StickerItem;
import app.model.Transform;
import app.model.Troop;
import app.util.BitmapUtils;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class AnimatedStickerView extends FrameLayout {
    public Context context;

    /**
     * Insertion order is also draw order; getStickerItems returns this same list, so a caller that
     * changes it changes what is drawn.
     */
    public final List<StickerItem> stickerItems = new ArrayList<>();
    public Paint paint;
    /**
     * Running number for non-arrow stickers; nothing in this class resets it, so the numbers keep
     * rising across every add.
     */
    public int stickerCounter;

    public AnimatedStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView();
    }

    public void addSticker(GridSlot gridSlot) {
        Troop troop = gridSlot.troop;
        // A slot with no troop, or a troop with no type, adds nothing.
        if (troop == null || troop.type == null) return;
        FloatPoint position = gridSlot.position;
        int phaseColor;
        // Columns 1 to 7 each map to their own phase color; any other column, such as 0 or 8,
        // falls back to app_black.
        switch(gridSlot.column) {
            case 1:
                phaseColor = getResources().getColor(R.color.phase_1);
                break;
            case 2:
                phaseColor = getResources().getColor(R.color.phase_2);
                break;
            case 3:
                phaseColor = getResources().getColor(R.color.phase_3);
                break;
            case 4:
                phaseColor = getResources().getColor(R.color.phase_4);
                break;
            case 5:
                phaseColor = getResources().getColor(R.color.phase_5);
                break;
            case 6:
                phaseColor = getResources().getColor(R.color.phase_6);
                break;
            case 7:
                phaseColor = getResources().getColor(R.color.phase_7);
                break;
            default:
                phaseColor = getResources().getColor(R.color.app_black);
        }

        Bitmap bitmap = BitmapUtils.getBitmapFromAssets(this.context, troop.imageUrl);
        Transform layer = new Transform();
        // The item is sized from the view's current width and height, which are 0 if this runs
        // before the first layout.
        StickerItem sticker = new BadgedBitmapLayer(context, layer, bitmap, getWidth(), getHeight());
        sticker.troop = troop;
        // Non-arrow troops pass the slot row as the badge count, so row 3 gives a badge showing 3
        // in the column color; arrows pass 0, so they get no count badge.
        if (troop.type != Troop.TroopType.ARROW) {
            addStickerItem(sticker, position, gridSlot.row, phaseColor);
        } else {
            addStickerItem(sticker, position, 0, phaseColor);
        }
    }

    /**
     * A count above zero sets a tapHandler badge in phaseColor; each non-arrow sticker also gets a
     * dragHandler badge with the next sequence number, so the third such sticker shows 3.
     */
    public final void addStickerItem(StickerItem sticker, FloatPoint position, int count, int phaseColor) {
        if (count > 0) {
            sticker.tapHandler = new CountBadge(
                    count, 32.0F,
                    phaseColor, 40.0F,
                    getResources().getColor(R.color.grey100));
        }
        if (sticker.troop != null && sticker.troop.type != Troop.TroopType.ARROW) {
            stickerCounter++;
            sticker.dragHandler = new CountBadge(
                    stickerCounter, 26.0F,
                    getResources().getColor(R.color.grey200), 34.0F,
                    getResources().getColor(R.color.md_red_500));
        }
        Transform layer = sticker.layer;
        // The slot point goes into the layer offsets before the item is added, so its first draw
        // is already in place.
        layer.offsetX = position.x;
        layer.offsetY = position.y;
        layer.scale = layer.frictionFactor();

        stickerItems.add(sticker);
        invalidate();
    }

    public final void setupView() {
        // FrameLayout normally skips onDraw; clearing this flag makes onDraw run so the stickers
        // appear.
        setWillNotDraw(false);
        int lightGrey = getResources().getColor(R.color.phase_1);
        paint = new Paint();
        // An alpha of 38 out of 255 is about 15% opacity.
        paint.setAlpha(38);
        paint.setAntiAlias(true);
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public List<StickerItem> getStickerItems() {
        return stickerItems;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stickers are painted before the super call, and the FrameLayout's child views are
        // drawn later in dispatchDraw, so children appear above the stickers.
        for (int i = 0; i < stickerItems.size(); i++) {
            ((StickerItem) stickerItems.get(i)).draw(canvas, null);
        }
        super.onDraw(canvas);
    }
}
