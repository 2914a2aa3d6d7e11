/*
 * Orders troops by ascending sortIndex, returning -1, 1 or 0 by direct comparison.
 * ArmyComposition.listAllUnits uses it to sort heroes.
 */
package app.model;

import java.util.Comparator;

public class TroopIndexComparator implements Comparator<Troop> {
    public TroopIndexComparator(ArmyComposition outerInstance) {
    }

    @Override
    public int compare(Troop first, Troop second) {

        int firstIndex = first.sortIndex;
        int secondIndex = second.sortIndex;

        if (firstIndex < secondIndex) {
            return -1;
        } else if (firstIndex > secondIndex) {
            return 1;
        } else {
            return 0;
        }
    }
}
