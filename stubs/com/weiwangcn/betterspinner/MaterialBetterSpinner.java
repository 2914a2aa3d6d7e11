// Stand-in for MaterialBetterSpinner (not the real library): a non-editable drop-down field.
// A tap opens the full list of the adapter; picking an item shows its text and calls the item
// click listener; setSelection(position) shows the adapter's item at that position.
package com.weiwangcn.betterspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class MaterialBetterSpinner extends AppCompatAutoCompleteTextView {

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.autoCompleteTextViewStyle);
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setKeyListener(null);
        setFocusable(false);
        setCursorVisible(false);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()) {
            if (isPopupShowing()) {
                dismissDropDown();
            } else {
                showDropDown();
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /** Text set on the field never narrows the list: it always offers every item. */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }

    /** Shows the adapter's item at this position (text only, the click listener is not called). */
    @Override
    public void setSelection(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            setText(String.valueOf(adapter.getItem(position)), false);
        }
    }
}
