/*
 * Binds a list of Troop models into army rows, one inflated item layout per entry.
 * onCreateViewHolder builds an ArmyItemHolder that finds the image, count and level views once.
 * onBindViewHolder then fills them from the Troop at that position, loading the picture through
 * Glide and showing or hiding the count badge by troop type. The adapter keeps the list reference
 * it is given, so edits to that list appear only after the usual RecyclerView notify calls.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Troop;

import com.bumptech.glide.Glide;

import io.desarrollar.clashgear.R;

import java.util.List;

public class ArmyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Troop> items;

    public ArmyItemAdapter(Context context, List<Troop> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArmyItemHolder h = (ArmyItemHolder) holder;
        Troop troop = items.get(position);

        // The same sticker drawable stands in while the image loads and also when loading fails.
        Glide.with(context).load(troop.imageUrl)
                .placeholder(R.drawable.sticker_default)
                .error(R.drawable.sticker_default)
                .into(h.itemImage);

        // heroes, siege machines and arrows have no count
        Troop.TroopType type = troop.type;
        // Any other type shows its quantity, so a troop with quantity 3 reads "x3". The frame is
        // set VISIBLE explicitly because a recycled holder may have been hidden by an earlier hero
        // row.
        if (type != Troop.TroopType.HERO && type != Troop.TroopType.SIEGE_MACHINE && type != Troop.TroopType.ARROW) {
            h.countFrame.setVisibility(View.VISIBLE);
            h.counterText.setText("x" + troop.quantity);
        } else {
            h.countFrame.setVisibility(View.GONE);
        }


        // Concatenating with "" turns the int into text; passing the int itself to setText would
        // be read as a string resource id.
        h.levelText.setText("" + troop.level);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_army_item, parent, false);
        RecyclerView.ViewHolder holder = new ArmyItemHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, so every holder is an ArmyItemHolder and the cast in
        // onBindViewHolder holds.
        return 1;
    }

    // ------ ViewHolders -------

    public class ArmyItemHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;
        public TextView counterText;
        public TextView levelText;
        public LinearLayout countFrame;

        /**
         * The views are looked up once per inflated row and reused on every later bind.
         */
        public ArmyItemHolder(View view) {
            super(view);
            countFrame = view.findViewById(R.id.count_frame);
            itemImage = view.findViewById(R.id.iv_item_image);
            counterText = view.findViewById(R.id.tv_item_counter);
            levelText = view.findViewById(R.id.tv_item_level);
        }
    }

}
