/*
 * Compares list items by createdAt in descending order, so a later item sorts ahead. Example: 1700
 * comes before 1500, and equal values return 0.
 */
package app.model;

import java.util.Comparator;

public class RecentFirstComparatorTwo implements Comparator<ListItem> {
    public RecentFirstComparatorTwo(StrategyIndex localIndexMapping) {

    }

    @Override
    public int compare(ListItem item1, ListItem item2) {
        long listItemOne = item1.createdAt;
        long listItemTwo = item2.createdAt;

        if (listItemOne > listItemTwo) {
            return -1;
        } else if (listItemOne < listItemTwo) {
            return 1;
        } else {
            return 0;
        }
    }
}
