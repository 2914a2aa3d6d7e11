/*
 * Shows the selected troops as rows with an image, a quantity and a level, and forwards each tap,
 * long press and touch on a row's delete frame to one SelectedItemListener. Each bind fills a
 * SelectedItemViewHolder from the list and tags that row's delete frame with the holder and the
 * bound position, so the listener can tell which row fired. The holder's constructor wires the
 * listeners once. Each handler reads the listener field when the event arrives, so the listener
 * can be set after the rows exist.
 */
package app.ui.list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Troop;

import common.util.Helper;

import com.bumptech.glide.Glide;

import io.desarrollar.clashgear.R;

import java.util.List;

public class SelectedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy, and it is read on every count and bind, so
     * changes to it need a notify call before they show.
     */
    public List<Troop> items;
    public Context context;
    /**
     * May stay null; each handler checks it first, so events are simply dropped until one is set.
     */
    public SelectedItemListener listener;

    public interface SelectedItemListener {
        void onItemLongClick(View view);
        void onItemTouch(View view, MotionEvent motion);
        void onDeleteClick(View view);

    }

    public SelectedItemAdapter(Context context, List<Troop> selectedStickers) {
        this.context = context;
        this.items = selectedStickers;
    }

    public Troop getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row layout exists, so every position reports the same type.
        return SelectedItemAdapter.VIEW_TYPES.TROOP;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

        // The cast holds because onCreateViewHolder returns only SelectedItemViewHolder instances.
        SelectedItemViewHolder holder = (SelectedItemViewHolder) holder1;

        Troop item = items.get(position);

        // The default sticker drawable shows while the image loads and again if the load fails.
        Glide.with(context)
                .load(item.imageUrl)
                .placeholder(R.drawable.sticker_default)
                .error(R.drawable.sticker_default)
                .into(holder.itemImage);

        // The quantity is passed with an "x" builder and the level with an empty one, so only the
        // count carries the prefix.
        Helper.appendAndSetText(Helper.newBuilder("x"), item.quantity, holder.counterText);
        Helper.appendAndSetText(Helper.newBuilder(""), item.level, holder.levelText);

        holder.deleteFrame.setTag(R.id.tag_id_1, holder);
        // Tag 2 holds the position as of this bind, so it reflects the list order at the time the
        // row was last bound.
        holder.deleteFrame.setTag(R.id.tag_id_2, position);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_selected_item, parent, false);
        return new SelectedItemViewHolder(view);

    }

    public class SelectedItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;
        public ImageView deleteIcon;
        public TextView counterText;
        public TextView levelText;
        public FrameLayout deleteFrame;



        public SelectedItemViewHolder (View itemView) {
            super(itemView);

            itemImage = itemView.findViewById(R.id.iv_item_image);
            deleteIcon = itemView.findViewById(R.id.iv_delete_item);
            deleteFrame = itemView.findViewById(R.id.fl_delete_frame);
            deleteFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(v);
                    }
                }
            });
            // Returning true consumes the long press, so no click is delivered as well when the
            // finger lifts.
            deleteFrame.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v);
                    }
                    return true;
                }
            });

            deleteFrame.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i(getLogTag(), Helper.newBuilder("onItemTouchListener: ").append(event.getAction()).toString());
                    if (listener != null) {
                        listener.onItemTouch(v, event);
                    }
                    // Returning false leaves the event unconsumed, so the frame's own click and
                    // long-click handling still run after the listener sees it.
                    return false;
                }
            });

            counterText = itemView.findViewById(R.id.tv_item_counter);
            levelText = itemView.findViewById(R.id.tv_item_level);



        }
    }

    private static class VIEW_TYPES
    {
        public static final int TROOP = 1;
    }

    /**
     * Tag for the touch log written by each holder's delete frame.
     */
    public static String getLogTag() {
        return "r";
    }

}
