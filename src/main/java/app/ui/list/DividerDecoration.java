/*
 * Draws the theme's list divider after each visible child of a RecyclerView laid out by a
 * LinearLayoutManager. getItemOffsets reserves space below each child when vertical, or to its
 * right when horizontal, equal to the divider's intrinsic size. onDraw then paints the divider
 * into that space. Both methods read the orientation from the layout manager on every call, and
 * any other kind of layout manager is rejected with an IllegalStateException.
 */
package app.ui.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{ android.R.attr.listDivider };

    public Drawable divider;

    public DividerDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // Holds whatever the theme supplies for listDivider; the other methods expect it to be
        // non-null.
        divider = styledAttributes.getDrawable(0);
        // The TypedArray must be recycled after reading, and the drawable taken from it stays
        // usable afterwards.
        styledAttributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // With a divider 2 px tall, every row gets 2 px of extra space at the bottom, the last
            // row included.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left;
        int right;
        int top;
        int bottom;

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params1 = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just past the child's bottom margin and is clamped inside the
                // padded area. For a child bottom of 100, a margin of 4 and a divider height of 2,
                // it is drawn from 104 to 106.
                int top2 = Math.max(top, child.getBottom() + params1.bottomMargin);
                int bottom2 = Math.min(bottom, top2 + divider.getIntrinsicHeight());
                divider.setBounds(left, top2, right, bottom2);
                divider.draw(c);
            }
        } else {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The same clamp applies sideways. A child right edge of 200 with no margin and a
                // divider width of 3 draws from 200 to 203, kept within the right padding.
                int left2 = Math.max(left, child.getRight() + params2.rightMargin);
                int right2 = Math.min(right, left2 + divider.getIntrinsicWidth());
                divider.setBounds(left2, top, right2, bottom);
                divider.draw(c);
            }
        }
    }

    public final int getOrientation(RecyclerView parent) {
        LinearLayoutManager layoutManager;
        try {
            // Subclasses such as GridLayoutManager pass this cast; any other manager type is
            // rethrown as IllegalStateException with the cast error as its cause.
            layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        } catch (ClassCastException e) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
        return layoutManager.getOrientation();
    }
}
