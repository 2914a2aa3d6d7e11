// Stand-in for FastAdapter's ItemAdapter (not the real library): one section of the drawer list
// (header, main items or footer) inside a b_2.
package d.q.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import d.q.d.y.k.a_2;

public class m_2 {
    final List<a_2> items = new ArrayList<>();
    b_2 owner;

    /** Adds the items at the end of this section. */
    public m_2 c(a_2[] added) {
        items.addAll(Arrays.asList(added));
        if (owner != null) {
            owner.onItemsChanged();
        }
        return this;
    }

    public m_2 clear() {
        items.clear();
        if (owner != null) {
            owner.onItemsChanged();
        }
        return this;
    }
}
