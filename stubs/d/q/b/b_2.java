// Stand-in for FastAdapter (not the real library): the RecyclerView adapter of the drawer list. It
// shows the header, main and footer sections one after another, keeps the selection, marks the
// selected rows as selected views, and hands taps and long taps to the drawer's listeners.
package d.q.b;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import d.q.d.j_2;
import d.q.d.k_2;
import d.q.d.y.k.a_2;

public class b_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final d.q.b.s.c_2 g = new d.q.b.s.c_2(this);
    /** Tap listener. */
    public j_2 l;
    /** Long-tap listener. */
    public k_2 n;
    /** Number of items in all sections. */
    public int d_4;

    final ArraySet<Integer> selections = new ArraySet<>();
    private final m_2[] sections;

    public b_2(m_2... sections) {
        this.sections = sections;
        for (m_2 section : sections) {
            section.owner = this;
        }
    }

    void onItemsChanged() {
        int count = 0;
        for (m_2 section : sections) {
            count += section.items.size();
        }
        d_4 = count;
        notifyDataSetChanged();
    }

    /** The item at the position over all sections, or null. */
    public a_2 f(int position) {
        if (position < 0) {
            return null;
        }
        for (m_2 section : sections) {
            if (position < section.items.size()) {
                return section.items.get(position);
            }
            position -= section.items.size();
        }
        return null;
    }

    /** The selected positions. */
    public Set<Integer> j() {
        return selections;
    }

    /** Selects the positions stored under "bundle_selection" + suffix, if any. */
    public void s(Bundle bundle, String suffix) {
        if (bundle == null) {
            return;
        }
        int[] positions = bundle.getIntArray("bundle_selection" + suffix);
        if (positions != null) {
            for (int position : positions) {
                g.p(position, false, true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return d_4;
    }

    /** Every position gets its own view type, as each item builds its own view. */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = f(viewType).m(parent.getContext(), parent);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final a_2 item = f(position);
        View view = holder.itemView;
        view.setSelected(selections.contains(position));
        if (item.isEnabled()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (item.isSelectable()) {
                        g.toggle(current);
                    }
                    if (l != null) {
                        l.a(v, current, item);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    if (g.d && item.isSelectable()) {
                        g.toggle(current);
                    }
                    return n != null && n.a(v, current, item);
                }
            });
        }
    }
}
