/*
 * Holds the state and paints for one numbered circular badge: a count, a radius, an anti-aliased
 * fill paint (flag 1 is Paint.ANTI_ALIAS_FLAG) and a text paint using a bold font from the app's
 * assets. measureTextHeight refreshes text from count and returns the glyph height that callers
 * use to centre the number.
 */
package app.model;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.elririx.clashgear.ClashStrategyApp;

public class CountBadge {
    public int count;
    public float radius;
    public Paint circlePaint, textPaint;
    public Rect textBounds;
    public String text = "";

    public CountBadge(int count, float radius, int backgroundColor, float textSize, int textColor) {
        this.count = count;
        this.radius = radius;
        this.circlePaint = new Paint(1);
        this.circlePaint.setColor(backgroundColor);
        this.textPaint = new TextPaint(1);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(textSize);
        // The font is loaded through ClashStrategyApp.appContext on every construction, so that
        // context must be set before any badge is created.
        Typeface typeface = Typeface.createFromAsset(ClashStrategyApp.appContext.getAssets(), "fonts/proxima_nova_bold.otf");
        this.textPaint.setTypeface(typeface);
        this.textBounds = new Rect();
    }

    /**
     * The bounds come from the actual glyphs, so the result spans only the drawn digits, with no
     * ascent or descent padding.
     */
    public float measureTextHeight() {
        this.text = String.valueOf(this.count);
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
        Rect bounds = this.textBounds;
        return (float) (bounds.bottom - bounds.top);
    }
}
