/*
 * Orders ListItem objects newest first by createdAt; the StrategyIndex given to the constructor is
 * not kept.
 */
package app.model;

import java.util.Comparator;

public class CreatedAtComparator implements Comparator {
    public CreatedAtComparator(StrategyIndex repository) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        long lhsCreatedAt = ((ListItem) lhs).createdAt;
        long rhsCreatedAt = ((ListItem) rhs).createdAt;
        // Items still at the default -1 sort after any set time; comparing instead of subtracting
        // avoids long overflow.
        return lhsCreatedAt > rhsCreatedAt ? -1 : lhsCreatedAt < rhsCreatedAt ? 1 : 0;
    }
}
