/*
 * Mutable pair of float coordinates with no behavior of its own.
 */
package app.model;

public class FloatPoint {

    public float x, y;

    public FloatPoint (float x, float y) {
        this.x = x;
        this.y = y;
    }
}
