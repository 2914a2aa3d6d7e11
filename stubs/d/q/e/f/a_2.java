// Stand-in for Materialize's ImageHolder helper (not the real library).
package d.q.e.f;

import android.view.View;
import android.widget.ImageView;

import d.q.d.w.d_2;

public class a_2 {

    /**
     * Shows the holder's image in the view, or hides the view when there is no image. The tag
     * names the image for an image loader, which this stand-in has none of.
     */
    public static void c(d_2 holder, ImageView imageView, String tag) {
        if (imageView == null) {
            return;
        }
        if (holder != null && holder.imageRes != 0) {
            imageView.setImageResource(holder.imageRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
