// Part of the stand-in for Nachos (not the real library): draws one chip of a NachoTextView as a
// rounded grey label over the text it covers; the covered text is the chip's value.
package com.hootsuite.nachos;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class ChipSpan extends ReplacementSpan {

    private static final int BACKGROUND_COLOR = 0xffe0e0e0;
    private static final int TEXT_COLOR = 0xde000000;

    final String value;

    public ChipSpan(String value) {
        this.value = value;
    }

    private float padding(Paint paint) {
        return paint.getTextSize() / 2f;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) paint.getFontMetricsInt(fm);
        // Label, inner padding on both sides and a gap to the next chip.
        return Math.round(paint.measureText(value) + 3 * padding(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float padding = padding(paint);
        float width = paint.measureText(value) + 2 * padding;
        int color = paint.getColor();
        paint.setColor(BACKGROUND_COLOR);
        float radius = (bottom - top) / 2f;
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
        paint.setColor(TEXT_COLOR);
        canvas.drawText(value, x + padding, y, paint);
        paint.setColor(color);
    }
}
