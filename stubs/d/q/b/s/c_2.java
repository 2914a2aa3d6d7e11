// Stand-in for FastAdapter's SelectExtension (not the real library): which positions of the list
// are selected.
package d.q.b.s;

import d.q.b.b_2;
import d.q.d.y.k.a_2;

public class c_2 {
    /** Multi-select. */
    public boolean c;
    /** Select on long click. */
    public boolean d;
    /** A tap on a selected item deselects it. */
    public boolean e;

    private final b_2 adapter;

    public c_2(b_2 adapter) {
        this.adapter = adapter;
    }

    /** Deselects everything. */
    public void m() {
        adapter.j().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the item at the position (and, without multi-select, only it). With considerSelectable,
     * an item that is not selectable is left alone; with fireEvent, the adapter's click listener hears
     * of it.
     */
    public void p(int position, boolean fireEvent, boolean considerSelectable) {
        a_2 item = adapter.f(position);
        if (item == null || (considerSelectable && !item.isSelectable())) {
            return;
        }
        if (!c) {
            adapter.j().clear();
        }
        adapter.j().add(position);
        adapter.notifyDataSetChanged();
        if (fireEvent && adapter.l != null) {
            adapter.l.a(null, position, item);
        }
    }

    /** A tap on a selectable item. */
    public void toggle(int position) {
        if (adapter.j().contains(position)) {
            if (e) {
                adapter.j().remove(position);
                adapter.notifyDataSetChanged();
            }
        } else {
            p(position, false, true);
        }
    }
}
