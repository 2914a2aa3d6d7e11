/*
 * Orders list items newest first by comparing createdAt in descending order, with equal timestamps
 * returning 0. Explicit comparisons avoid the overflow that subtracting two longs could cause.
 */
package app.model;

import java.util.Comparator;

public class RecentFirstComparator implements Comparator<ListItem> {
    public RecentFirstComparator(StrategyIndex localIndex) {
    }

    @Override
    public int compare(ListItem item1, ListItem item2) {
        long created1 = item1.createdAt;
        long created2 = item2.createdAt;

        if (created1 > created2) {
            return -1;
        } else if (created1 < created2) {
            return 1;
        } else {
            return 0;
        }
    }
}
