package app.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.HousingCalculator;
import app.model.IconEntry;
import app.model.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup shown at a view. Built without a layout it lists its icon entries (one column, or rows
 * of {@code columns} entries) and reports the picked entry's id to the selection listener. Built
 * with a layout it shows one instruction step (see setStatus) with a delete button that reports
 * the step number to the delete listener.
 */
public class PickerDialog {

    /** Reports the picked entry: its position in items and its IconEntry index. */
    public interface SelectionListener {
        void onItemSelected(PickerDialog dialog, int position, int id);
    }

    /** Asked to delete the shown step; position is the step number (one-based). */
    public interface DeleteListener {
        void onDeleteRequested(PickerDialog dialog, int position);
    }

    /** Told when the popup closes. */
    public interface DismissListener {
        default void onDismiss() {
        }
    }

    public final Activity activity;
    /** 1 lays the entries out vertically, any other value in a row. */
    public final int orientation;
    public final int layoutRes;
    public final PopupWindow popup;
    public final List<IconEntry> items = new ArrayList<>();
    /** Non-zero plays the dialog animation when the popup opens and closes. */
    public int animStyle;
    /** Entries per row; 0 keeps the orientation's single line. */
    public int columns;
    /** Closes the popup after an entry is picked. */
    public boolean autoDismiss = true;
    public SelectionListener selectionListener;
    public DeleteListener deleteListener;
    public DismissListener dismissListener;
    public Result status;

    public PickerDialog(Activity activity, int orientation) {
        this(activity, orientation, 0);
    }

    public PickerDialog(Activity activity, int orientation, int layoutRes) {
        this.activity = activity;
        this.orientation = orientation;
        this.layoutRes = layoutRes;
        popup = new PopupWindow(activity);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void addItem(IconEntry entry) {
        items.add(entry);
    }

    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /** The step shown by showAt: its number (code) and text (message). */
    public void setStatus(Result status) {
        this.status = status;
    }

    /** Shows the entries below the anchor. */
    public void show(View anchor) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = HousingCalculator.dpToPx(activity, 8);
        root.setPadding(padding, padding, padding, padding);
        int perRow = columns > 0 ? columns : (orientation == 1 ? 1 : Math.max(1, items.size()));
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(row);
            }
            row.addView(entryView(i, items.get(i)));
        }
        open(root, anchor);
    }

    /** Shows the current step below the anchor, inside the layout given at construction. */
    public void showAt(View anchor) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = HousingCalculator.dpToPx(activity, 8);
        content.setPadding(padding, padding, padding, padding);

        TextView text = new TextView(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setMaxWidth(activity.getResources().getDisplayMetrics().widthPixels - HousingCalculator.dpToPx(activity, 96));
        if (status != null) {
            text.setText(status.code + ". " + status.message);
        }
        content.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        ImageButton delete = new ImageButton(activity);
        delete.setImageResource(android.R.drawable.ic_menu_delete);
        delete.setBackgroundColor(Color.TRANSPARENT);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteRequested(PickerDialog.this, status != null ? status.code : 0);
                }
            }
        });
        content.addView(delete);

        View root = content;
        if (layoutRes != 0) {
            View frame = LayoutInflater.from(activity).inflate(layoutRes, null, false);
            if (frame instanceof ViewGroup) {
                ((ViewGroup) frame).addView(content);
                root = frame;
            }
        }
        open(root, anchor);
    }

    private View entryView(final int position, final IconEntry entry) {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(columns > 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        int padding = HousingCalculator.dpToPx(activity, 8);
        view.setPadding(padding, padding, padding, padding);
        if (entry.icon != null) {
            ImageView icon = new ImageView(activity);
            icon.setImageDrawable(entry.icon);
            view.addView(icon, new LinearLayout.LayoutParams(HousingCalculator.dpToPx(activity, 32), HousingCalculator.dpToPx(activity, 32)));
        }
        if (entry.label != null) {
            TextView label = new TextView(activity);
            label.setText(entry.label);
            label.setPadding(padding, 0, padding, 0);
            view.addView(label);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    selectionListener.onItemSelected(PickerDialog.this, position, entry.index);
                }
                if (autoDismiss) {
                    popup.dismiss();
                }
            }
        });
        return view;
    }

    private void open(View content, View anchor) {
        popup.setContentView(content);
        popup.setAnimationStyle(animStyle != 0 ? android.R.style.Animation_Dialog : 0);
        popup.showAsDropDown(anchor);
    }
}
