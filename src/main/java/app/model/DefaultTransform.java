/*
 * A Transform whose frictionFactor is 0.6 instead of the base 0.087; its reset assigns the same
 * values as the base reset.
 */
package app.model;

public class DefaultTransform extends Transform {

    @Override
    public float frictionFactor() {
        return 0.6f;
    }

    @Override
    public void reset() {
        this.rotation = 0.0f;
        this.scale = 1.0f;
        this.flipped = false;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
    }
}
