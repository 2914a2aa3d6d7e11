// Stand-in for Glide's RequestManager under an obfuscated name (not the real library); the app
// reaches it only through c_2.e/f. Delegates to the real com.bumptech.glide.RequestManager.
package d.e.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;

import d.e.a.r.b_2;

public class i_2 {

    private final RequestManager manager;

    i_2(RequestManager manager) {
        this.manager = manager;
    }

    /** load(String) */
    public h_2<Drawable> p(String model) {
        return new h_2<>(manager.load(model));
    }

    /** load(Uri) */
    public h_2<Drawable> n(Uri uri) {
        return new h_2<>(manager.load(uri));
    }

    /** asBitmap() */
    public h_2<Bitmap> j() {
        return new h_2<>(manager.asBitmap());
    }

    /** clear(target): cancels the request and frees what it holds. */
    public void m(b_2<?> target) {
        if (target != null) {
            manager.clear(target.target);
        }
    }
}
