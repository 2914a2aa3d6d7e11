/*
 * Orders StrategyPost objects newest first by createdAt; the constructor argument is ignored, and
 * objects of other types throw ClassCastException.
 */
package app.model;

import java.util.Comparator;

public class StrategyRequestComparator implements Comparator {

    public StrategyRequestComparator (StrategyRequest i) {
    }

    @Override
    public int compare(Object o1, Object o2) {

        long p1 = ((StrategyPost)o1).createdAt;
        long p2 = ((StrategyPost)o2).createdAt;
        return p1 > p2 ? -1 : (p1 < p2 ? 1 : 0); //descending

    }
}
