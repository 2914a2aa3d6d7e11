/*
 * Converts only the first bitmap passed to execute to grayscale through BitmapUtils on a
 * background thread, then gives the result to the listener on the UI thread when one is set.
 */
package app.image.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.listener.BitmapListener;
import app.util.BitmapUtils;

public class CropBitmapTask extends AsyncTask<Bitmap, Integer, Bitmap> {

    public BitmapListener listener;

    public CropBitmapTask(BitmapListener listener) {
        this.listener = listener;
    }

    @Override
    public Bitmap doInBackground(Bitmap... bitmaps) {
        Bitmap result = BitmapUtils.toGrayscale(bitmaps[0]);
        return result;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        if(listener != null){
            listener.onBitmapReady(result);
        }
    }

}
