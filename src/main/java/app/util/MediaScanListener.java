package app.util;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs the result of scanning a saved file into the media store.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("MediaScanListener", "Scanned " + path + " -> uri=" + uri);
    }
}
