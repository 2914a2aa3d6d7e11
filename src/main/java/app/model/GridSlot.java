/*
 * Pairs a Troop with a position and its row and column in a grid. The constructor stores the given
 * references as they are.
 */
package app.model;

public class GridSlot {
    public int column;
    public FloatPoint position;
    public int row;
    public Troop troop;

    public GridSlot(Troop troop, FloatPoint floatPoint, int row, int column) {
        this.troop = troop;
        this.position = floatPoint;
        this.row = row;
        this.column = column;
    }
}
