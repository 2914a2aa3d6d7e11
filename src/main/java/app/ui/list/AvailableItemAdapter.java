/*
 * Shows the troops a player can pick from, each marked as usable or greyed out. The constructor
 * copies levels from the itemsByKey map onto the matching Troop entries by name, and binding uses
 * the same map. Outside selection mode, a troop that is absent from the map gets a disabled
 * overlay, and its container is neither enabled nor clickable. Clicks, long clicks and touches on
 * a row container all go to one AvailableItemListener, and each container carries its holder and
 * position as tags for that listener to read.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Troop;

import com.bumptech.glide.Glide;

import io.desarrollar.clashgear.R;

import java.util.List;
import java.util.Map;

public class AvailableItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Troop> items;
    public Map<String, Troop> itemsByKey;
    public AvailableItemListener listener;
    /**
     * When true, every row except the placeholder is enabled, whatever the map holds.
     */
    public boolean selectionMode = false;

    public AvailableItemAdapter(Context context, List<Troop> items, Map<String, Troop> itemsByKey) {
        this.context = context;

        // Mutates the Troop objects that are passed in. An item at level 1 whose name maps to a
        // level-5 entry now reports level 5. Items missing from the map keep their own level.
        for (Troop troop : items) {
            if (itemsByKey.containsKey(troop.name)) {
                troop.level = itemsByKey.get(troop.name).level;
            }
        }

        this.items = items;
        this.itemsByKey = itemsByKey;
    }

    public Troop getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvailableItemHolder h = (AvailableItemHolder) holder;
        Troop troop = items.get(position);

        // A troop named "Empty" is a placeholder whose container is hidden and not clickable; its
        // level text is still set below.
        if (troop.name.equals("Empty")) {
            h.container.setVisibility(View.GONE);
            h.container.setClickable(false);
            h.disabledImage.setVisibility(View.GONE);
        } else {
            h.container.setVisibility(View.VISIBLE);

            Glide.with(context).load(troop.imageUrl)
                    .placeholder(R.drawable.sticker_default)
                    .error(R.drawable.sticker_default)
                    .into(h.image);
            if (selectionMode) {
                h.container.setEnabled(true);
                h.container.setClickable(true);
                h.disabledImage.setVisibility(View.GONE);
            } else {
                // Looked up by name, the same key the constructor used to copy levels.
                Troop used = itemsByKey.get(troop.name);
                if (used != null) {
                    h.container.setEnabled(true);
                    h.container.setClickable(true);
                    h.disabledImage.setVisibility(View.GONE);
                } else {
                    h.container.setEnabled(false);
                    h.container.setClickable(false);
                    h.disabledImage.setVisibility(View.VISIBLE);
                }
            }
        }

        h.level.setText("" + troop.level);

        // The tags are rewritten on every bind because holders are recycled. A listener reading
        // tag_id_2 gets the position at bind time, which lags behind inserts or removals until the
        // row is bound again.
        h.container.setTag(R.id.tag_id_1, h);
        h.container.setTag(R.id.tag_id_2, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_available_item, parent, false);
        RecyclerView.ViewHolder holder = new AvailableItemHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }


    // ------ ViewHolders -------

    public class AvailableItemHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView disabledImage;
        public TextView level;
        public FrameLayout container;

        public AvailableItemHolder(View view) {
            super(view);
            container = view.findViewById(R.id.fl_available_items);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick2(v);
                }
            });
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onLongClick2(v);
                    // Returning false leaves the long press unconsumed, so the platform may still
                    // deliver onClick when the finger lifts.
                    return false;
                }
            });
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motion) {
                    if (listener != null) listener.onTouch2(v, motion);
                    // Returning false lets the view handle each touch as usual, so click and
                    // long-click detection still run after onTouch2 sees the event.
                    return false;
                }
            });
            image = view.findViewById(R.id.iv_item_image);
            disabledImage = view.findViewById(R.id.iv_disabled_image);
            level = view.findViewById(R.id.tv_item_level);
        }
    }

    /**
     * Callbacks for a row container. The View passed in is that container, whose tags hold the
     * holder and the bound position.
     */
    public interface AvailableItemListener {

        void onClick2(View view);

        void onLongClick2(View view);

        void onTouch2(View view, MotionEvent motion);
    }

}
