/*
 * Shows a grid of troop stickers with level, count, check or block badges, and lets the user
 * select one sticker to load into the editor screen. Items are appended through addAll. Each bind
 * picks the overlay and badges from the troop's group, its type, its displayed quantity and the
 * static Troop.initialized flag, and writes the position back as the troop's sortIndex. Tapping a
 * sticker places it in the EditorActivity reached through the listener and sets up that activity's
 * sticker view for the troop type. It then moves the highlight by rebinding the old and the new
 * selected rows.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Troop;
import app.ui.listeners.EditorCallbacks;

import com.elririx.clashgear.ui.activities.EditorActivity;

import common.util.Helper;

import com.bumptech.glide.Glide;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty and only grows through addAll; nothing in this adapter removes entries.
     */
    public List<Troop> items = new ArrayList<>();
    /**
     * Index of the highlighted row, or -1 when no row is selected; the bind paints only that row
     * grey800.
     */
    public int selectedPosition = -1;
    public Context context;
    public StickerSelectListener listener;
    /**
     * Decides whether sticker images take taps in most branches; the overlay branch for other
     * types in the CC group ignores it and always disables the tap.
     */
    public boolean clickable = true;
    /**
     * When true, count badges show item.quantity, otherwise item.displayedQuantity: with quantity
     * 5 and displayedQuantity 2 the badge reads x5 or x2.
     */
    public boolean showTotalCount = false;

    public StickerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Declares no methods; a listener stored here is used only through a cast to EditorCallbacks
     * in the click handler.
     */
    public interface StickerSelectListener {
    }

    /**
     * Appends without clearing and without notifying the RecyclerView, so the caller has to call a
     * notify method before new rows appear. The stored selection is reset to none.
     */
    public void addAll(List<Troop> stickers) {
        selectedPosition = -1;
        for (Troop sticker : stickers) {
            items.add(sticker);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPES.STICKER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The cast holds because onCreateViewHolder creates only StickerViewHolder instances.
        StickerViewHolder holder = (StickerViewHolder) holder1;

        Troop item = items.get(position);
        // Writes the bound position back into the model, so the troop's sortIndex follows the
        // order of the most recent bind.
        item.sortIndex = position;
        String imageUrl = item.imageUrl;

        Log.d("s", Helper.newBuilder("Name: ").append(item.name).append(" getAvailableCount: ").append(item.displayedQuantity).append(" getTotalCount: ").append(item.quantity).toString());

        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.sticker_default)
                .error(R.drawable.sticker_default)
                .into(holder.stickerImage);

        // Type Checking.
        if (item.group == Troop.TroopGroup.CLAN_CC_TROOPS) {
            // Every branch below sets the overlay, clickability and all four badge frames, because
            // holders are reused and a frame left unset would keep what an earlier troop showed.
            if (item.type == Troop.TroopType.CLAN_CASTLE || item.type == Troop.TroopType.SIEGE_MACHINE) {
                holder.overlay.setVisibility(View.GONE);
                holder.stickerImage.setClickable(clickable);
                holder.levelFrame.setVisibility(View.VISIBLE);
                Helper.appendAndSetText(Helper.newBuilder(""), item.level, holder.levelText);
                // A displayed quantity of zero or below shows the check badge in place of a count.
                if (item.displayedQuantity <= 0) {
                    holder.checkFrame.setVisibility(View.VISIBLE);
                    holder.countFrame.setVisibility(View.GONE);
                    holder.blockFrame.setVisibility(View.GONE);
                } else {
                    // With some quantity left, the static Troop.initialized flag shows the block
                    // badge; without the flag the count badge shows.
                    if (Troop.initialized){
                        holder.checkFrame.setVisibility(View.GONE);
                        holder.countFrame.setVisibility(View.GONE);
                        holder.blockFrame.setVisibility(View.VISIBLE);
                    } else {
                        holder.blockFrame.setVisibility(View.GONE);
                        holder.checkFrame.setVisibility(View.GONE);
                        holder.countFrame.setVisibility(View.VISIBLE);
                        if (showTotalCount) {
                            Helper.appendAndSetText(Helper.newBuilder("x"), item.quantity, holder.countText);
                        } else {
                            Helper.appendAndSetText(Helper.newBuilder("x"), item.displayedQuantity, holder.countText);
                        }
                    }
                }
            }else if (item.type == Troop.TroopType.SPELL) {
                // Spells in this group skip the initialized check and always show a count while
                // displayedQuantity is positive.
                holder.overlay.setVisibility(View.GONE);
                holder.stickerImage.setClickable(clickable);
                holder.levelFrame.setVisibility(View.VISIBLE);
                Helper.appendAndSetText(Helper.newBuilder(""), item.level, holder.levelText);
                if (item.displayedQuantity <= 0) {
                    holder.checkFrame.setVisibility(View.VISIBLE);
                    holder.countFrame.setVisibility(View.GONE);
                    holder.blockFrame.setVisibility(View.GONE);
                } else {
                    holder.blockFrame.setVisibility(View.GONE);
                    holder.checkFrame.setVisibility(View.GONE);
                    holder.countFrame.setVisibility(View.VISIBLE);
                    if (showTotalCount) {
                        Helper.appendAndSetText(Helper.newBuilder("x"), item.quantity, holder.countText);
                    } else {
                        Helper.appendAndSetText(Helper.newBuilder("x"), item.displayedQuantity, holder.countText);
                    }
                }
            } else {
                // Any other type in this group is dimmed by the overlay, and its image cannot be
                // tapped whatever clickable says.
                holder.overlay.setVisibility(View.VISIBLE);
                holder.stickerImage.setClickable(false);
                holder.levelFrame.setVisibility(View.VISIBLE);
                Helper.appendAndSetText(Helper.newBuilder(""), item.level, holder.levelText);
                if (item.displayedQuantity <= 0) {
                    holder.checkFrame.setVisibility(View.VISIBLE);
                    holder.countFrame.setVisibility(View.GONE);
                    holder.blockFrame.setVisibility(View.GONE);
                } else {
                    // Unlike the castle and siege branch, the initialized flag here shows the
                    // check badge, not the block badge, even with quantity left.
                    if (Troop.initialized){
                        holder.checkFrame.setVisibility(View.VISIBLE);
                        holder.countFrame.setVisibility(View.GONE);
                        holder.blockFrame.setVisibility(View.GONE);
                    } else {
                        holder.checkFrame.setVisibility(View.GONE);
                        holder.blockFrame.setVisibility(View.GONE);
                        holder.countFrame.setVisibility(View.VISIBLE);
                        if (showTotalCount) {
                            Helper.appendAndSetText(Helper.newBuilder("x"), item.quantity, holder.countText);
                        } else {
                            Helper.appendAndSetText(Helper.newBuilder("x"), item.displayedQuantity, holder.countText);
                        }
                    }
                }
            }
        } else if (item.group == Troop.TroopGroup.CLAN_TROOPS) {
            // Every troop in this group shows without the overlay and follows the clickable flag.
            holder.overlay.setVisibility(View.GONE);
            holder.stickerImage.setClickable(clickable);
            // Same badge rules as castles and siege machines in the CC group: check at zero, block
            // when initialized, count otherwise.
            if (item.type == Troop.TroopType.CLAN_CASTLE || item.type == Troop.TroopType.SIEGE_MACHINE) {
                holder.levelFrame.setVisibility(View.VISIBLE);
                Helper.appendAndSetText(Helper.newBuilder(""), item.level, holder.levelText);
                if (item.displayedQuantity <= 0) {
                    holder.checkFrame.setVisibility(View.VISIBLE);
                    holder.countFrame.setVisibility(View.GONE);
                    holder.blockFrame.setVisibility(View.GONE);
                } else {
                    if (Troop.initialized) {
                        holder.checkFrame.setVisibility(View.GONE);
                        holder.countFrame.setVisibility(View.GONE);
                        holder.blockFrame.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkFrame.setVisibility(View.GONE);
                        holder.blockFrame.setVisibility(View.GONE);
                        holder.countFrame.setVisibility(View.VISIBLE);
                        if (showTotalCount) {
                            Helper.appendAndSetText(Helper.newBuilder("x"), item.quantity, holder.countText);
                        } else {
                            Helper.appendAndSetText(Helper.newBuilder("x"), item.displayedQuantity, holder.countText);
                        }
                    }
                }
            } else {
                // Other types follow the spell rules: check at zero, count otherwise, and no
                // initialized check.
                holder.levelFrame.setVisibility(View.VISIBLE);
                Helper.appendAndSetText(Helper.newBuilder(""), item.level, holder.levelText);
                if (item.displayedQuantity <= 0) {
                    holder.checkFrame.setVisibility(View.VISIBLE);
                    holder.countFrame.setVisibility(View.GONE);
                    holder.blockFrame.setVisibility(View.GONE);
                } else {
                    holder.blockFrame.setVisibility(View.GONE);
                    holder.checkFrame.setVisibility(View.GONE);
                    holder.countFrame.setVisibility(View.VISIBLE);
                    if (showTotalCount) {
                        Helper.appendAndSetText(Helper.newBuilder("x"), item.quantity, holder.countText);
                    } else {
                        Helper.appendAndSetText(Helper.newBuilder("x"), item.displayedQuantity, holder.countText);
                    }
                }
            }
        } else {
            // Outside the two clan groups, every troop sets the frames, and none shows badges at
            // all.
            holder.overlay.setVisibility(View.GONE);
            holder.countFrame.setVisibility(View.GONE);
            holder.levelFrame.setVisibility(View.GONE);
            holder.checkFrame.setVisibility(View.GONE);
            holder.blockFrame.setVisibility(View.GONE);
            holder.stickerImage.setClickable(clickable);
        }

        // Lets the click listener, which is built once per holder, get the holder back from the
        // tapped view.
        holder.stickerImage.setTag(holder);
        // Only the stored selection gets grey; every other row is set back to transparent, because
        // holders are reused.
        holder.stickerImage.setBackgroundColor(selectedPosition == position ? context.getResources().getColor(R.color.grey800) : Color.TRANSPARENT);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    /**
     * Holds the views of one sticker cell; every lookup happens once, in the constructor.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView stickerImage;
        public TextView countText;
        public TextView levelText;
        public View overlay;
        public LinearLayout checkFrame;
        public LinearLayout countFrame;
        public LinearLayout levelFrame;
        public LinearLayout blockFrame;



        public StickerViewHolder (View itemView) {
            super(itemView);

            overlay = itemView.findViewById(R.id.view_overlay);
            checkFrame = itemView.findViewById(R.id.check_frame);
            countFrame = itemView.findViewById(R.id.count_frame);
            levelFrame = itemView.findViewById(R.id.level_frame);
            blockFrame = itemView.findViewById(R.id.block_frame);
            countText = itemView.findViewById(R.id.tv_sticker_count);
            levelText = itemView.findViewById(R.id.tv_sticker_level);
            stickerImage = itemView.findViewById(R.id.iv_sticker);
            // Built once per holder, so it works from the holder's current adapter position, not
            // the position it was first bound at.
            stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerViewHolder holder = (StickerViewHolder) v.getTag();
                    int position = holder.getAdapterPosition();
                    // A holder that is being removed or is not yet laid out has no position; the
                    // tap is then ignored and the selection stays as it was.
                    if (position == RecyclerView.NO_POSITION) return;
                    Troop sticker = items.get(position);
                    if (listener != null) {
                        // The listener has to be an EditorCallbacks; any other implementation
                        // makes this cast throw ClassCastException.
                        EditorCallbacks callbacks = (EditorCallbacks) listener;
                        Log.d(EditorActivity.TAG, Helper.newBuilder("Name: ").append(sticker.name).append(" getAvailableCount: ").append(sticker.displayedQuantity).append(" getTotalCount: ").append(sticker.quantity).toString());
                        EditorActivity activity = callbacks.activity;
                        // The Troop object from this list becomes the activity's current troop, so
                        // changes made to it there also reach the item here.
                        activity.currentTroop = sticker;
                        // The sticker takes the activity's current phase at the moment
                        // it is picked.
                        sticker.phase = activity.phaseSelected;
                        Troop.TroopType type = sticker.type;
                        // Arrows get no controller or badges; heroes, siege machines and clan castles get badges only.
                        if (type == Troop.TroopType.ARROW) {
                            activity.stickerView.setWithController(false);
                            callbacks.activity.stickerView.setWithBadge(false);
                            callbacks.activity.stickerView.setWithSequenceBadge(false);
                        } else if (type != Troop.TroopType.HERO && type != Troop.TroopType.SIEGE_MACHINE
                                && type != Troop.TroopType.CLAN_CASTLE) {
                            activity.stickerView.setWithController(true);
                            callbacks.activity.stickerView.setWithBadge(true);
                            callbacks.activity.stickerView.setWithSequenceBadge(true);
                        } else {
                            callbacks.activity.stickerView.setWithController(false);
                            callbacks.activity.stickerView.setWithBadge(true);
                            callbacks.activity.stickerView.setWithSequenceBadge(true);
                        }
                        // All three display flags are set before setItem hands the troop to the
                        // sticker view.
                        callbacks.activity.stickerView.setItemClicked(true);
                        EditorActivity current = callbacks.activity;
                        current.stickerView.setItem(current.currentTroop);
                    }

                    // Rebinds the old selection so its grey clears, then stores the new index and
                    // rebinds that row in grey. For example, tapping row 2 while row 5 is selected
                    // rebinds 5, sets 2 and rebinds 2. This step runs even when no listener is
                    // set.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = holder.getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                }
            });

        }
    }

    private static class VIEW_TYPES
    {
        /**
         * Single view type, returned by getItemViewType for every position.
         */
        public static final int STICKER = 1;
    }


}
