/*
 * Adds the same pixel gap on all four sides of every item in a RecyclerView, with the size read
 * once from a dimension resource.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingDecoration(@NonNull Context context, @DimenRes int spacingDimenRes) {
        super();
        // The size is converted to whole pixels once. 4dp at density 2 gives 8 px, so neighbouring
        // items sit 16 px apart.
        spacing = context.getResources().getDimensionPixelSize(spacingDimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
