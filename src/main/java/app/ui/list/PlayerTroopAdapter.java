/*
 * Shows a player's troops as image tiles with a level label and highlights at most one tile.
 * onBindViewHolder loads each troop's image with Glide and paints the tile at selectedPosition
 * dark grey and every other tile transparent. A caller that changes selectedPosition has to
 * refresh the old and new positions for the highlight to move.
 */
package app.ui.list;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Troop;

import io.desarrollar.clashgear.R;

import java.util.List;

public class PlayerTroopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Troop> troops;

    /**
     * NO_POSITION matches no row, so nothing is highlighted until a caller sets an index.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public PlayerTroopAdapter(Context context, List<Troop> troops) {
        this.context = context;
        this.troops = troops;
    }

    @Override
    public int getItemCount() {
        return troops.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so onCreateViewHolder ignores viewType.
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TroopViewHolder aHolder = (TroopViewHolder) holder;

        Troop troop = troops.get(position);

        // Joining with an empty string makes the int a String, so setText gets text and not a
        // resource id; level 5 shows as "5".
        aHolder.levelText.setText("" + troop.level);

        Log.d("n", "path: " + troop.imageUrl);

        // imageUrl is used as the image source. The default sticker covers both loading and
        // failure.
        Glide.with(context)
                 .load(troop.imageUrl)
                 .placeholder(R.drawable.sticker_default)
                 .error(R.drawable.sticker_default)
                 .into(aHolder.imageView);

        aHolder.imageView.setTag(aHolder);

        // Both colors are set on every bind, so a recycled tile never keeps an old highlight.
        aHolder.imageView.setBackgroundColor(
                selectedPosition == position ? context.getResources().getColor(R.color.grey800) : Color.TRANSPARENT);
    }

    public class TroopViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView levelText;

        public TroopViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_item_image);
            levelText = (TextView) view.findViewById(R.id.tv_item_level);
        }
    }

    @Override
    /** Inflates the troop item layout. */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_player_troops, parent, false);
        // The cast in onBindViewHolder holds because this is the only holder type created.
        return new TroopViewHolder(v);
    }
}
