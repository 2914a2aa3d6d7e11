/*
 * A sticker layer that draws its own mutable copy of a bitmap, with an overlay holding up to two
 * count badges: one top-right and one bottom-left. The constructor copies the source and allocates
 * a same-size overlay bitmap. It also stores the scale that fits the bitmap inside the requested
 * width and height, and records the bitmap outline in targetPoints. Each draw clears the overlay,
 * repaints the badges from the inherited tapHandler and dragHandler, then draws both bitmaps
 * through the inherited matrix. release recycles both bitmaps.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BadgedBitmapLayer extends StickerItem {
    /**
     * Badges are painted on this canvas, so drawContent never alters the source copy.
     */
    public Canvas overlayCanvas;
    public Bitmap overlayBitmap;
    @NonNull
    public Bitmap sourceBitmap;
    public Canvas sourceCanvas;


    /**
     * Reports the copied bitmap's pixel size, not the width and height passed to the constructor.
     */
    @Override
    public int getHeight() {
        return sourceBitmap.getHeight();
    }

    @Override
    public int getWidth2() {
        return sourceBitmap.getWidth();
    }

    @Override
    public void release() {
        // The isRecycled checks let release run more than once without recycling a bitmap twice.
        if (!sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }

        if (!overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
        }

    }

    @Override
    public void drawContent(@NonNull Canvas canvas, @Nullable Paint paint) {
        // CLEAR mode sets every overlay pixel to transparent, so a changed count does not leave
        // the old digits behind.
        overlayCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        if (this.tapHandler != null) {
            float sourceWidth = (float) this.sourceBitmap.getWidth();
            CountBadge tapHandler = this.tapHandler;
            float radius = tapHandler.radius;
            // Example: on a 200-pixel-wide bitmap with radius 24, the circle centre is (176, 24),
            // so the circle touches the top and right edges.
            float centerX = sourceWidth - radius;

            // top-right circle
            overlayCanvas.drawCircle(centerX, radius, radius, tapHandler.circlePaint);
            CountBadge tapHandler2 = this.tapHandler;
            tapHandler2.text = String.valueOf(tapHandler2.count);
            // The number is centred horizontally by subtracting half its measured width. Its
            // baseline sits half the glyph height below the circle centre, which centres the
            // digits vertically.
            float textWidth = tapHandler2.textPaint.measureText(tapHandler2.text);
            float textHeight = this.tapHandler.measureTextHeight();

            // top-right text
            overlayCanvas.drawText(String.valueOf(this.tapHandler.count),
                (centerX - textWidth / 2.0f),
                (radius + textHeight / 2.0f),
                this.tapHandler.textPaint);
        }

        if (this.dragHandler != null) {
            // bottom-left circle
            float sourceWidth = (float) this.sourceBitmap.getHeight();
            CountBadge dragHandler = this.dragHandler;
            // The circle centre is (radius, bitmap height minus radius). With radius 24 on a
            // 300-pixel-tall bitmap it sits at (24, 276), touching the left and bottom edges.
            float textWidth = dragHandler.radius;
            float centerY = sourceWidth - dragHandler.radius;
            overlayCanvas.drawCircle(textWidth, centerY, dragHandler.radius, dragHandler.circlePaint);
            CountBadge dragHandler2 = this.dragHandler;
            dragHandler2.text = String.valueOf(dragHandler2.count);
            float textHeight = dragHandler2.textPaint.measureText(dragHandler2.text);
            float textWidth2 = this.dragHandler.measureTextHeight();

            // bottom-left text
            overlayCanvas.drawText(String.valueOf(this.dragHandler.count),
                (textWidth - textHeight / 2.0f),
                (centerY + textWidth2 / 2.0f),
                this.dragHandler.textPaint);
        }

        RectF rectF = new RectF();
        float[] floatArray = new float[10];

        matrix.mapRect(rectF);
        matrix.mapPoints(floatArray);

        Log.e("l", "matrix MMM: " + matrix.toString());
        Log.i("l", "rectF MMM: " + rectF.toString() +
            " centerX: " + rectF.centerX() +
            " centerY: " + rectF.centerY());
        Log.w("l", "********************************************");

        // Both bitmaps use the same matrix and paint, so the badges stay aligned with the image
        // under any transform. The overlay is drawn second so that it lands on top.
        canvas.drawBitmap(sourceBitmap, matrix, paint);
        canvas.drawBitmap(overlayBitmap, matrix, paint);
    }


    public BadgedBitmapLayer(@NonNull Context context, @NonNull Transform transform, @NonNull Bitmap sourceBitmap, @IntRange(from = 1L) int width, @IntRange(from = 1L) int height) {
        super(transform, width, height);
        // getConfig can return null; the ARGB_8888 fallback gives copy a definite config.
        Bitmap.Config sourceConfig = sourceBitmap.getConfig();

        if (sourceConfig == null) {
            sourceConfig = Bitmap.Config.ARGB_8888;
        }

        // Copying with isMutable set to true gives a bitmap that a Canvas can wrap. The caller's
        // bitmap is left unchanged.
        this.sourceBitmap = sourceBitmap.copy(sourceConfig, true);

        this.sourceCanvas = new Canvas(this.sourceBitmap);
        this.overlayBitmap = Bitmap.createBitmap(this.sourceCanvas.getWidth(),
            this.sourceCanvas.getHeight(),
            Bitmap.Config.ARGB_8888);

        this.overlayCanvas = new Canvas(this.overlayBitmap);
        float density = context.getResources().getDisplayMetrics().density;
        float bitmapWidth = (float) sourceBitmap.getWidth();
        float bitmapHeight = (float) sourceBitmap.getHeight();

        // Fit-inside scale. Example: a 400x200 bitmap with a 100x100 target gives min(0.25, 0.5) =
        // 0.25, so the whole bitmap fits and the height leaves spare room.
        float scaleFactor = Math.min((float) width * 1.0f / bitmapWidth, (float) height * 1.0f / bitmapHeight);

        this.scale = scaleFactor;

        // targetPoints must hold at least ten floats. The five x,y pairs trace the outline from
        // the top-left through the top-right, bottom-right and bottom-left, then back to the
        // top-left, which closes the path.
        float[] baseVertices = this.targetPoints;

        baseVertices[0] = 0.0f;
        baseVertices[1] = 0.0f;
        baseVertices[2] = bitmapWidth;
        baseVertices[3] = 0.0f;
        baseVertices[4] = bitmapWidth;
        baseVertices[5] = bitmapHeight;
        baseVertices[6] = 0.0f;
        baseVertices[7] = bitmapHeight;
        baseVertices[8] = 0.0f;
        baseVertices[9] = 0.0f;
    }
}
