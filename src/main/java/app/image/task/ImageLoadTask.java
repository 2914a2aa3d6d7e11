/*
 * Builds a bitmap of a requested width and height from a uri string on a background thread,
 * choosing the source by the uri's scheme. For a web url it uses a copy in the download directory
 * named after the url's decoded last segment; when no copy exists, it fetches the image with Glide
 * and saves it as JPEG. File and drawable uris are either loaded whole or sample-decoded and then
 * crop-scaled, depending on preferCached, and resource and asset uris go to BitmapUtils helpers.
 * onPostExecute reports path and bitmap through onImageLoaded, or calls onComplete when either is
 * null.
 */
package app.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.listener.ImageResultListener;
import app.util.BitmapUtils;
import app.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import common.util.Helper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.ExecutionException;

public class ImageLoadTask extends AsyncTask<Object, Integer, Bitmap> {

    public static String TAG = ImageLoadTask.class.getSimpleName();
    /**
     * Only the file and drawable branches read this: true loads through the whole-bitmap helpers,
     * false sample-decodes to the requested size and crop-scales.
     */
    public boolean preferCached;
    /**
     * Written on the background thread and read in onPostExecute; holds the input uri, or for web
     * urls the file uri of the downloaded copy.
     */
    public String path;
    public Context context;
    public ImageResultListener listener;

    //constructor
    public ImageLoadTask(Context context, ImageResultListener listener, boolean preferCached) {
        this.context = context;
        this.listener = listener;
        this.preferCached = preferCached;
    }

    //background
    @Override
    public Bitmap doInBackground(Object... objects) {
        Bitmap bmp = null;
        Bitmap result = null;
        // Expects objects[0] as the uri string and objects[1], objects[2] as Integer width and
        // height; the int casts unbox them and throw ClassCastException for other types.
        String url = (String) objects[0];
        path = (String) objects[0];
        BitmapUtils.UriScheme scheme = BitmapUtils.UriScheme.fromUri(url);
        Helper.logConcat("doInBackground: uri: ", url, TAG);
        Log.d(TAG, Helper.builder("doInBackground: scheme: ").append(scheme.toString()).toString());
        int width = (int) objects[1];
        int height = (int) objects[2];
        switch (scheme){
            case HTTP:
            case HTTPS:
                String filename = "";
                try {
                    // This local shadows the path field only within the try block; the assignment
                    // after the try writes the field.
                    String path = "";
                    if(!TextUtils.isEmpty(url)) {
                        if(url.contains("?")){
                            path = url.substring(0, url.lastIndexOf("?"));
                        }else{
                            path = url;
                        }
                    }
                    String decodedUrl = URLDecoder.decode(path, "UTF-8");
                    filename = decodedUrl.substring(decodedUrl.lastIndexOf("/") + 1);
                    Log.i(TAG, "urlstr: "+path);
                    Log.d(TAG, "url: "+decodedUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(filename)) {
                    String destinationPath =
                            Helper.concat(FileUtils.storageRoot + FileUtils.downloadDir, filename);
                    Log.d(TAG, "filePath: "+destinationPath);
                    boolean checkIfFileExist = FileUtils.fileExists(destinationPath);
                    Log.d(TAG, "fileName: "+filename+" fileExists: "+checkIfFileExist);
                    // Set before the existence check, so a web url is reported under its local
                    // file uri; if the download then fails, the bitmap stays null and
                    // onPostExecute calls onComplete instead.
                    path = BitmapUtils.UriScheme.FILE.addScheme(destinationPath);
                    if(checkIfFileExist) {
                        // The sampled decode is only an intermediate for the crop scale and is
                        // recycled after scaling.
                        Bitmap source =
                                BitmapUtils.decodeSampledFile(destinationPath, width,
                                        height, BitmapUtils.ScaleMode.CROP);
                        result = BitmapUtils.scaleBitmap(source, width, height,
                                BitmapUtils.ScaleMode.CROP);
                        source.recycle();
                    }else {
                        // With no target size, submit loads the bitmap at its own dimensions, and
                        // get() blocks this background thread until Glide finishes or fails.
                        FutureTarget<Bitmap> target = Glide.with(context)
                                .asBitmap()
                                .load(url)
                                .submit();
                        try {
                            bmp = target.get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // In finally, so the target is cleared whether get() succeeded or
                            // not.
                            Glide.with(context).clear(target);
                        }
                        if (bmp != null) {
                            // The fetched bitmap is written to the download path at quality 100
                            // and read back from disk, so this branch builds the result the same
                            // way as the cached branch, and later calls find the copy.
                            FileUtils.saveBitmapAsJpeg(bmp, destinationPath, 100);
                            Bitmap source =
                                    BitmapUtils
                                            .decodeSampledFile(destinationPath, width,
                                                    height, BitmapUtils.ScaleMode.CROP);
                            result = BitmapUtils.scaleBitmap(source, width, height,
                                    BitmapUtils.ScaleMode.CROP);
                            source.recycle();
                        }
                    }
                }
                break;
            case FILE:
                if(preferCached){
                    result = BitmapUtils.getBitmapFromFile(url);
                }else{
                    String filePath = BitmapUtils.UriScheme.FILE.stripScheme(url);
                    Log.i(TAG, "doInBackground: filePath: "+filePath);
                    Bitmap pre =
                            BitmapUtils.decodeSampledFile(filePath, width, height,
                                    BitmapUtils.ScaleMode.CROP);
                    result = BitmapUtils.scaleBitmap(pre, width, height,
                            BitmapUtils.ScaleMode.CROP);
                    pre.recycle();
                }
                break;
            case ANDROID_RESOURCE:
                // The drawable the uri names (its last segment: a name or a numeric id)
                String drawablePath = BitmapUtils.UriScheme.DRAWABLE.prefix + Uri.parse(url).getLastPathSegment();
                result = BitmapUtils.getBitmapFromDrawable(context, drawablePath);
                break;
            case DRAWABLE:
                if(preferCached){
                    result = BitmapUtils.getBitmapFromDrawable(context, url);
                }else{
                    String path = BitmapUtils.UriScheme.DRAWABLE.stripScheme(url);
                    //now check if the drawable is a mipmap
                    int drawableResourceId = this.context.getResources().
                            getIdentifier(path, "mipmap", this.context.getPackageName());
                    // getIdentifier returns 0 for a missing name, so the name is tried as a mipmap
                    // first and as a drawable only when that lookup fails.
                    if(drawableResourceId <= 0) {
                        drawableResourceId = this.context.getResources().
                                getIdentifier(path, "drawable",
                                        this.context.getPackageName());
                    }
                    Bitmap pre =
                            BitmapUtils.decodeSampledResource(context.getResources(),
                                    drawableResourceId, width, height,
                                    BitmapUtils.ScaleMode.CROP);
                    result = BitmapUtils.scaleBitmap(pre, width, height,
                            BitmapUtils.ScaleMode.CROP);
                    pre.recycle();
                }
                break;
            case ASSETS:
                result = BitmapUtils.getBitmapFromAssets(context, url);
                break;
            // Any other scheme leaves result null, which onPostExecute reports through onComplete.
            default:
                break;
        }
        return result;
    }

    //done
    @Override
    public void onPostExecute(Bitmap bitmap) {
        if(path != null && bitmap != null){
            //update image
            listener.onImageLoaded(path, bitmap);
        }else{
            listener.onComplete();
        }
    }

}
