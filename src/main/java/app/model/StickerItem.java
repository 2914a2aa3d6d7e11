/*
 * Renders one transformable sticker on a Canvas and answers touch hit tests against its body and
 * its control icons. updateMatrix rebuilds matrix from the Transform layer and the view size; draw
 * and hitBody call it, then map the local points in targetPoints into screen positions stored in
 * sourcePoints. Subclasses supply the content size and drawContent. The icon hit tests read
 * sourcePoints as the last draw or hitBody left them, so one of those must run first, and each
 * test rectangle matches where draw placed that icon.
 */
package app.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.HousingCalculator;
import common.util.Helper;

/**
 * A Sticker manipulator, handles events and the rendering of a sticker image.
 */


public abstract class StickerItem {
    /**
     * Rebuilt from scratch by updateMatrix on every draw and hitBody.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Receives the mapped screen positions of the five points in targetPoints; pairs (0,1), (2,3)
     * and (4,5) anchor the delete, flip and rotate or resize icons.
     */
    public final float[] sourcePoints = new float[10];
    /**
     * Input points for mapPoints, five x,y pairs in frame order, before any transform is applied.
     */
    public final float[] targetPoints = new float[10];
    @NonNull
    public final Transform layer;

    public CountBadge tapHandler;
    public CountBadge dragHandler;
    public Troop troop;

    public boolean showControls;
    /**
     * Uniform scale applied to the content first in updateMatrix, and also passed to Helper.lerp
     * when finding the center.
     */
    public float scale;

    @NonNull
    public Paint paint = new Paint();
    public Bitmap deleteIcon;
    public Bitmap flipIcon;
    public Bitmap rotateIcon;
    public Bitmap resizeIcon;

    public RectF deleteBounds = new RectF();
    public RectF flipBounds = new RectF();
    public RectF rotateBounds = new RectF();
    public RectF resizeBounds = new RectF();

    public final PointF p0 = new PointF();
    public final PointF p1 = new PointF();
    public final PointF p2 = new PointF();
    public final PointF p3 = new PointF();
    public abstract int getHeight();

    public abstract int getWidth2();


    /**
     * @return the layer associated with the sticker.
     */
    @NonNull public Transform getLayer() {
        return layer;
    }
    public void updateMatrix() {

        // Reset first because every following call prepends to the existing matrix; without it
        // transforms would pile up across calls.
        matrix.reset();

        // Layer offsets are multiplied by the view size, so offsetX 0.25 in an 800 px wide view
        // puts the top-left at x 200.
        final float fpc_x = layer.offsetX * viewWidth;
        final float fpc_y = layer.offsetY * viewHeight;
        final float fpc_cx = Helper.lerp(getWidth2(), scale, 0.5f, fpc_x);
        final float fpc_cy = Helper.lerp(getHeight(), scale, 0.5f, fpc_y);

        Log.e("StickerItem","updateMatrix : layer.getX :"+layer.offsetX+" layer.getY: "+layer.offsetY);
        Log.i("StickerItem","updateMatrix : topLeftX :"+fpc_x+" topLeftY: "+fpc_y);
        Log.d("StickerItem", "updateMatrix : centerX :"+fpc_cx+" centerY: "+fpc_cy);

        Log.d("StickerItem", "updateMatrix : holyScale :"+scale);

        float fpc_rot = layer.rotation;
        float fpc_sx = layer.scale;
        float fpc_sy = layer.scale;

        // Negating the angle as well as the x scale means a mirrored sticker still shows
        // layer.rotation, since mirroring after a turn of minus the angle equals turning by the
        // angle after mirroring.
        if (layer.flipped) {
            fpc_sx *= -1;
            fpc_rot *= -1;
        }

        // Each pre call is prepended, so a point is transformed in reverse order: scaled by scale,
        // moved to the top-left, rotated about the center, then scaled or mirrored about it.
        matrix.preScale(fpc_sx, fpc_sy, fpc_cx, fpc_cy);
        matrix.preRotate(fpc_rot, fpc_cx, fpc_cy);
        matrix.preTranslate(fpc_x, fpc_y);
        matrix.preScale(scale, scale);

    }






    /**
     * View size in pixels; updateMatrix turns the layer's relative offsets into positions with it.
     */
    public @IntRange(from = 0) int viewWidth;
    public @IntRange(from = 0) int viewHeight;

    public StickerItem(@NonNull Transform layer, @IntRange(from = 1) int viewWidth, @IntRange(from = 1) int viewHeight) {
        this.layer = layer;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public abstract void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint);
    /**
     * Final so every subclass draws with a fresh matrix: content first, then, when showControls is
     * set, the frame and icons on top.
     */
    public final void draw(@NonNull Canvas canvas, @Nullable Paint drawingPaint) {
        updateMatrix();
        canvas.save();

        drawContent(canvas, drawingPaint);

        if (this.showControls) {
            // The frame borrows the caller's paint alpha only while drawing, so a faded sticker
            // gets an equally faded frame.
            final int oldAlpha = paint.getAlpha();

            if (drawingPaint != null) {
                paint.setAlpha(drawingPaint.getAlpha());
            }

            matrix.mapPoints(sourcePoints, targetPoints);

            // Draw frame according to current transform.
            canvas.drawLines(sourcePoints, 0, 8, paint);
            // drawLines reads four floats per segment: offset 0 draws points 0-1 and 2-3, offset 2
            // draws 1-2 and 3-4, which closes the outline when the fifth point repeats the first.
            canvas.drawLines(sourcePoints, 2, 8, paint);

            // Integer division puts about three quarters of the icon up and left of point 0: a 40
            // px icon spans from x-30 to x+10.
            canvas.drawBitmap(deleteIcon, sourcePoints[0] - deleteIcon.getWidth() / 4 * 3, sourcePoints[1] - deleteIcon.getHeight() / 4 * 3, null);
            if (rotateIcon != null && flipIcon != null) {
                // The rotate and resize icons share anchor point 2, each shifted a quarter of its
                // size up and left.
                canvas.drawBitmap(rotateIcon, sourcePoints[4] - rotateIcon.getWidth() / 4, sourcePoints[5] - rotateIcon.getHeight() / 4, null);
                canvas.drawBitmap(flipIcon, sourcePoints[2] - flipIcon.getWidth() / 4, sourcePoints[3] - flipIcon.getHeight() / 4 * 3, null);
            }
            if (resizeIcon != null) {
                canvas.drawBitmap(resizeIcon, sourcePoints[4] - resizeIcon.getWidth() / 4, sourcePoints[5] - resizeIcon.getHeight() / 4, null);
            }
            paint.setAlpha(oldAlpha); // Restore it.
        }

        canvas.restore();
    }


    /**
     * Rebuilds the box where draw placed the delete icon from the current sourcePoints and tests p
     * against it; false when no delete icon is set.
     */
    public boolean hitDelete(PointF p) {
        if (deleteIcon != null) {
            final float x = sourcePoints[0];
            final float y = sourcePoints[1];

            deleteBounds.left = x - deleteIcon.getWidth() / 4 * 3;
            deleteBounds.top = y - deleteIcon.getHeight() / 4 * 3;
            deleteBounds.right = x + deleteIcon.getWidth() / 4;
            deleteBounds.bottom = y + deleteIcon.getHeight() / 4;
            return deleteBounds.contains(p.x, p.y);

        }
        return false;
    }


    /**
     * Uses the same anchor and box shape as hitRotate, matching where draw places both icons.
     */
    public boolean hitResize(PointF p) {
        if (resizeIcon != null) {
            final float x = sourcePoints[4];
            final float y = sourcePoints[5];

            resizeBounds.left = x - resizeIcon.getWidth() / 4;
            resizeBounds.top = y - resizeIcon.getHeight() / 4;
            resizeBounds.right = x + resizeIcon.getWidth() / 4 * 3;
            resizeBounds.bottom = y + resizeIcon.getHeight() / 4 * 3;
            return resizeBounds.contains(p.x, p.y);
        }
        return false;

    }




    /**
     * Recomputes the corners itself, then splits the quadrilateral along the p0-p2 diagonal into
     * two triangles; a rotated, scaled rectangle stays convex, so the pair covers it exactly.
     */
    public boolean hitBody(PointF p) {
        this.updateMatrix();
        matrix.mapPoints(sourcePoints, targetPoints);

        p0.x = sourcePoints[0];
        p0.y = sourcePoints[1];
        p1.x = sourcePoints[2];
        p1.y = sourcePoints[3];
        p2.x = sourcePoints[4];
        p2.y = sourcePoints[5];
        p3.x = sourcePoints[6];
        p3.y = sourcePoints[7];

        return HousingCalculator.isPointInTriangle(p, p0, p1, p2) ||
                HousingCalculator.isPointInTriangle(p, p0, p3, p2);
    }

    public boolean hitRotate(PointF p) {
        if (rotateIcon != null) {
            final float x = sourcePoints[4];
            final float y = sourcePoints[5];
            rotateBounds.left = x - rotateIcon.getWidth() / 4;
            rotateBounds.top = y - rotateIcon.getHeight() / 4;
            rotateBounds.right = x + rotateIcon.getWidth() / 4 * 3;
            rotateBounds.bottom = y + rotateIcon.getHeight() / 4 * 3;
            return rotateBounds.contains(p.x, p.y);

        }
        return false;
    }

    /**
     * Box runs a quarter of the icon left and three quarters right of point 1, and from three
     * quarters above to a quarter below, as drawn.
     */
    public boolean hitFlip(PointF p) {
        if (flipIcon != null) {
            final float x = sourcePoints[2];
            final float y = sourcePoints[3];
            flipBounds.left = x - flipIcon.getWidth() / 4;
            flipBounds.top = y - flipIcon.getHeight() / 4 * 3;
            flipBounds.right = x + flipIcon.getWidth() / 4 * 3;
            flipBounds.bottom = y + flipIcon.getHeight() / 4;
            return flipBounds.contains(p.x, p.y);
        }
        return false;
    }

    /**
     * Empty hook for subclasses to free resources; finalize calls it.
     */
    public void release() {

    }

    @Override
    public void finalize() throws Throwable {
        try {
            this.release();

        } finally {
            super.finalize();
        }
    }
}
