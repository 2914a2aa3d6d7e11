// Stand-in for uCrop's OverlayView (not the real library): dims everything outside the crop
// rectangle (or outside its inscribed circle), draws the crop frame and grid, and in free-style
// mode lets the user drag the frame's corners.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OverlayView extends View {

    /** Reports a rectangle the user drew in free-style mode (wired by UCropView). */
    interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    private final RectF cropViewRect = new RectF();
    private final Path circularPath = new Path();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchThreshold;
    private final float minCropSize;

    private boolean freestyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int dimmedColor = 0x8c000000;
    private int cropGridRowCount = 2;
    private int cropGridColumnCount = 2;
    private int draggedCorner = -1;
    private OverlayViewChangeListener changeListener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchThreshold = 30 * density;
        minCropSize = 100 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xffffffff);
        framePaint.setStrokeWidth(density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80ffffff);
        gridPaint.setStrokeWidth(density);
    }

    void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        changeListener = listener;
    }

    /** The crop rectangle in view pixels, set by the image view whenever it changes. */
    void setCropViewRect(RectF rect) {
        cropViewRect.set(rect);
        circularPath.reset();
        circularPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
        invalidate();
    }

    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        this.freestyleCropEnabled = freestyleCropEnabled;
    }

    public void setDimmedColor(int dimmedColor) {
        this.dimmedColor = dimmedColor;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        invalidate();
    }

    public void setCropGridRowCount(int rowCount) {
        cropGridRowCount = rowCount;
        invalidate();
    }

    public void setCropGridColumnCount(int columnCount) {
        cropGridColumnCount = columnCount;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropViewRect.isEmpty()) return;
        canvas.save();
        if (circleDimmedLayer) canvas.clipPath(circularPath, Region.Op.DIFFERENCE);
        else canvas.clipRect(cropViewRect, Region.Op.DIFFERENCE);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (circleDimmedLayer) canvas.drawPath(circularPath, framePaint);

        if (showCropGrid) {
            for (int i = 1; i <= cropGridRowCount; i++) {
                float y = cropViewRect.top + cropViewRect.height() * i / (cropGridRowCount + 1);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint);
            }
            for (int i = 1; i <= cropGridColumnCount; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / (cropGridColumnCount + 1);
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint);
            }
        }
        if (showCropFrame) canvas.drawRect(cropViewRect, framePaint);
    }

    /** Free-style only: a corner within reach of the finger follows it; other touches pass on. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub moves only the four corners. In uCrop's free-style mode, a touch inside the
        // frame also drags the whole frame; here such a touch returns false and passes on.
        if (!freestyleCropEnabled || cropViewRect.isEmpty()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedCorner = -1;
                float[] corners = {cropViewRect.left, cropViewRect.top, cropViewRect.right, cropViewRect.top,
                        cropViewRect.right, cropViewRect.bottom, cropViewRect.left, cropViewRect.bottom};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) < touchThreshold) draggedCorner = i;
                }
                return draggedCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (draggedCorner < 0) return false;
                x = Math.max(0, Math.min(getWidth(), x));
                y = Math.max(0, Math.min(getHeight(), y));
                if (draggedCorner == 0 || draggedCorner == 3) cropViewRect.left = Math.min(x, cropViewRect.right - minCropSize);
                else cropViewRect.right = Math.max(x, cropViewRect.left + minCropSize);
                if (draggedCorner == 0 || draggedCorner == 1) cropViewRect.top = Math.min(y, cropViewRect.bottom - minCropSize);
                else cropViewRect.bottom = Math.max(y, cropViewRect.top + minCropSize);
                setCropViewRect(new RectF(cropViewRect));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears only the final rectangle, once the finger lifts, as in uCrop.
                // While the finger moves, the rectangle changes only through setCropViewRect
                // inside this view.
                if (draggedCorner >= 0 && changeListener != null) changeListener.onCropRectUpdated(new RectF(cropViewRect));
                draggedCorner = -1;
                return true;
        }
        return false;
    }
}
