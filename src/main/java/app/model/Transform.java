/*
 * Holds a 2D placement: an offset, a rotation in degrees, a flip flag and a scale. translate adds
 * to the offset, reset restores identity values, and the constructor calls reset so a new instance
 * starts at scale 1 with no rotation or offset.
 */
package app.model;

import androidx.annotation.FloatRange;

public class Transform {
    public float offsetX;
    public float offsetY;
    /**
     * The range annotation is a lint hint only; nothing here clamps rotation to 0 through 360.
     */
    @FloatRange(from = 0.0, to = 360.0)
    public float rotation;
    public boolean flipped;
    public float scale;

    public void translate(float x, float y) {
        this.offsetX += x;
        this.offsetY += y;
    }

    public float frictionFactor() {
        return 0.087f;
    }

    public void reset() {
        this.rotation = 0.0f;
        this.scale = 1.0f;
        this.flipped = false;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
    }


    public Transform() {
        reset();
    }
}
