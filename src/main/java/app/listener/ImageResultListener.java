/*
 * Callback receiving each loaded Bitmap with its id, then one completion signal.
 */
package app.listener;

import android.graphics.Bitmap;

public interface ImageResultListener {
    void onImageLoaded(final String id, Bitmap bitmap);

    void onComplete();
}
