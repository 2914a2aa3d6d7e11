/*
 * A StickerItem placeholder with no transform, zero width and height, and empty drawing and
 * release. getLayer casts the inherited layer field to DefaultTransform, which succeeds only when
 * that field is null or a DefaultTransform.
 */
package app.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NullOverlay extends StickerItem {

    @Override
    public void drawContent(@NonNull Canvas canvas, @Nullable Paint paint) {
    }

    @Override
    @NonNull
    public Transform getLayer() {
        return (DefaultTransform) super.layer;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getWidth2() {
        return 0;
    }

    @Override
    public void release() {
    }

    protected NullOverlay() {
        super((Transform) null, 0, 0);
    }
}
