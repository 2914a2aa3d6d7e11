/*
 * Shows a numbered row for each Result, with the number in red when the Result carries a message
 * and in grey otherwise. Binding writes the 1-based position into the Result's code, and a click
 * on the icon hands the bound Result to the InstructionListener. The caller fills items and must
 * notify the adapter.
 */
package app.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Result;


import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.List;

public class InstructionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Result> items = new ArrayList<>();

    public InstructionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstructionHolder h = (InstructionHolder) holder;
        Result status = items.get(position);
        // The displayed number is written back into the model on every bind, so row 0 shows 1.
        // Binding the same Result at another position changes its code.
        status.code = position + 1;

        // The "" prefix makes the int plain text rather than a resource id.
        h.number.setText("" + status.code);

        // A null or empty message both count as none; a message such as "x" turns the number red.
        if (TextUtils.isEmpty(status.message)) {
            h.number.setTextColor(context.getResources().getColor(R.color.grey600));
        } else {
            h.number.setTextColor(context.getResources().getColor(R.color.md_red_500));
        }

        // The click listener is shared per holder and reads the bound Result from this tag.
        h.icon.setTag(status);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_instruction_item, parent, false);
        RecyclerView.ViewHolder holder = new InstructionHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, so the cast to InstructionHolder in binding holds.
        return 1;
    }

    // ------ ViewHolders -------

    public class InstructionHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView number;

        public InstructionHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            number = view.findViewById(R.id.tv_number);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was set at bind time, so this is the Result the row shows now; with
                    // no listener the click does nothing.
                    Result item = (Result) v.getTag();
                    if (listener != null) listener.onItemClick(v, item);
                }
            });
        }
    }

    // ------ List items managing ------

    public InstructionListener listener;

    /**
     * Receives the clicked icon view and its Result, whose code equals the number shown at the
     * last bind.
     */
    public interface InstructionListener {

        void onItemClick(View view, Result status);
    }

}
