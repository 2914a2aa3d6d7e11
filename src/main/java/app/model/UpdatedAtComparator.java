/*
 * Orders ListItem objects newest first by updatedAt; the StrategyIndex given to the constructor is
 * not kept.
 */
package app.model;

import java.util.Comparator;

public class UpdatedAtComparator implements Comparator {
    public UpdatedAtComparator(StrategyIndex repository) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        long lhsUpdatedAt = ((ListItem) lhs).updatedAt;
        long rhsUpdatedAt = ((ListItem) rhs).updatedAt;
        // Items still at the default -1 sort after any set time; comparing instead of subtracting
        // avoids long overflow.
        return lhsUpdatedAt > rhsUpdatedAt ? -1 : lhsUpdatedAt < rhsUpdatedAt ? 1 : 0;
    }
}
