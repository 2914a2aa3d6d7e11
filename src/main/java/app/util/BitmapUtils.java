/*
 * Helpers that load, resize and compose Android bitmaps. UriScheme recognises uri prefixes and
 * strips or adds them. The asset, drawable and file loaders use it to turn a uri into a path or
 * resource name before decoding. The sampled decoders read image bounds first and use
 * calculateInSampleSize to shrink large images while decoding, and scaleBitmap does exact resizing
 * afterwards in crop or fit mode. combineBitmaps builds on scaleBitmap to lay out three images on
 * one canvas, while captureView and toGrayscale render into new bitmaps.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import io.desarrollar.clashgear.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Utility for dealing with bitmaps, including sampling, scaling, grayscale conversion,
 * capturing views and reading from assets, resources and files.
 */
public class BitmapUtils {
    /**
     * URI schemes that may be handled by {@link BitmapUtils}
     */
    public enum UriScheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), ANDROID_RESOURCE("android.resource"), UNKNOWN("");

        public String scheme;

        public String prefix;

        UriScheme(String scheme) {
            this.scheme = scheme;
            prefix = scheme + "://";
        }

        /**
         * Determine the corresponding {@code UriScheme} for a given uri.
         *
         * @param uri the uri whose scheme is to be determined
         * @return the uri's scheme
         */
        public static UriScheme fromUri(String uri) {
            if (uri != null) {
                // Constants are tried in declaration order and the first match wins. A null uri,
                // or one that no constant matches, gives UNKNOWN.
                for (UriScheme u : UriScheme.values()) {
                    if (u.matchesScheme(uri)) {
                        return u;
                    }
                }
            }
            return UNKNOWN;
        }

        public final boolean matchesScheme(String uri) {
            return !TextUtils.isEmpty(uri) && uri.toLowerCase(Locale.US).startsWith(prefix);
        }

        /**
         * Returns URI string without 'scheme' part.
         *
         * @param uri URI with scheme
         * @return URI without scheme
         */
        public String stripScheme(String uri) {
            if (matchesScheme(uri)) {
                return uri.substring(prefix.length());
            }
            throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
        }

        /**
         * Prepends this scheme's prefix to the incoming URI.
         *
         * @param uri URI to wrap
         * @return URI with this scheme, or an empty string for an empty URI
         */
        public String addScheme(String uri) {
            if (!TextUtils.isEmpty(uri)) {
                return prefix + uri;
            }
            return "";
        }

    }

    public enum ScaleMode {
        CROP, FIT
    }

    /**
     * Gives the decode subsampling factor by integer division along one side. FIT divides along
     * the side that is relatively longer than the target, so the whole image shrinks to fit. CROP
     * divides along the other side, so the result still covers the target. Example: 4000x2000 for
     * 1000x1000 gives 4 in FIT and 2 in CROP. Sources smaller than the target give 0, which the
     * decoder treats as 1, and reqW and reqH must be non-zero or the integer division throws.
     */
    public static int calculateInSampleSize(int width, int height, int reqW, int reqH, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.FIT) {
            if ((float) width / (float) height > (float) reqW / (float) reqH) {
                return width / reqW;
            } else {
                return height / reqH;
            }
        } else {
            if ((float) width / (float) height > (float) reqW / (float) reqH) {
                return height / reqH;
            } else {
                return width / reqW;
            }
        }
    }

    /**
     * The output uses RGB_565, which has no alpha channel, so transparent parts of the source are
     * not kept. The output has the same size as the source.
     */
    public static Bitmap toGrayscale(Bitmap source) {
        int width, height;
        height = source.getHeight();
        width = source.getWidth();

        // Create an empty bitmap with the same dimensions and RGB format.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        // Create a canvas to draw into the empty bitmap.
        Canvas canvas = new Canvas(bmpGrayscale);

        // Create a paint and attach a color matrix that sets the saturation to 0 (i.e. grayscale).
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);

        // Draw the original source image onto the new bitmap using the paint which has the grayscale color matrix
        canvas.drawBitmap(source, 0f, 0f, paint);
        return bmpGrayscale;
    }

    /**
     * CROP takes a centred part of the source with the wanted aspect ratio and stretches it to
     * exactly wantedWidth by wantedHeight. FIT draws the whole source into a rectangle that keeps
     * the source ratio, so one side can come out smaller than asked.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight, ScaleMode scaleMode) {
        Rect sourceRect;
        if (scaleMode == ScaleMode.CROP) {
            int computedWidth, computedHeight;
            // Example: a 1000x500 source for 200x200 is relatively wider. The crop is therefore
            // 500x500 starting at x 250, then drawn at 200x200.
            if (bitmap.getWidth() / (float) bitmap.getHeight() > wantedWidth / (float) wantedHeight) {
                computedHeight = bitmap.getHeight();
                computedWidth = (int) (computedHeight * (wantedWidth / (float) wantedHeight));
                int x = (int) ((bitmap.getWidth() - computedWidth) / 2.0f);
                sourceRect = new Rect(x, 0, computedWidth + x, computedHeight);
            } else {
                computedWidth = bitmap.getWidth();
                computedHeight = (int) (computedWidth / (wantedWidth / (float) wantedHeight));
                int y = (int) ((bitmap.getHeight() - computedHeight) / 2.0f);
                sourceRect = new Rect(0, y, computedWidth, computedHeight + y);
            }
        } else {
            sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        Rect destRect;
        if (scaleMode == ScaleMode.FIT) {
            // Example: a 1000x500 source in FIT for 200x200 gives a 200x100 output.
            if (sourceWidth / (float) sourceHeight > wantedWidth / (float) wantedHeight) {
                destRect = new Rect(0, 0, wantedWidth, (int) (wantedWidth / (sourceWidth / (float) sourceHeight)));
            } else {
                destRect = new Rect(0, 0, (int) (wantedHeight * (sourceWidth / (float) sourceHeight)), wantedHeight);
            }
        } else {
            destRect = new Rect(0, 0, wantedWidth, wantedHeight);
        }
        Bitmap dest = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
        // FILTER_BITMAP_FLAG smooths the pixels when the rectangle is scaled.
        new Canvas(dest).drawBitmap(bitmap, sourceRect, destRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return dest;
    }

    public static Bitmap decodeSampledFile(String filename, int reqW, int reqH, ScaleMode scaleMode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight, without allocating
        // pixels. The flag must be cleared before the second pass, which decodes the actual image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqW, reqH, scaleMode);
        // Returns null if the file cannot be decoded. The size is only reduced by whole factors,
        // so the result is approximate rather than the requested size.
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * Same two-pass decoding as decodeSampledFile, reading an app resource by id instead of a
     * file.
     */
    public static Bitmap decodeSampledResource(Resources resources, int id, int reqW, int reqH, ScaleMode scaleMode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqW, reqH, scaleMode);
        return BitmapFactory.decodeResource(resources, id, options);
    }

    public static Bitmap getBitmapFromAssets(Context context, String uri) {
        Log.d("e", "getBitmapFromAssets uri: " + uri);

        String filePath;
        if (uri.contains("file:///android_asset")) {
            filePath = uri.substring(22);
        } else {
            filePath = UriScheme.ASSETS.stripScheme(uri);
        }
        Log.i("e", "getBitmapFromAssets filePath: " + filePath);

        Bitmap bitmap = null;
        AssetManager assetManager = context.getResources().getAssets();
        try {
            // An IOException from opening or decoding is printed, and null is returned.
            InputStream fileIs = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(fileIs);
            fileIs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromDrawable(Context context, String uri) {
        Log.e("e", "getBitmapFromDrawable uri: " + uri);

        int drawableId;
        // stripScheme runs outside the try here and in the file loader, so a uri with the wrong
        // scheme throws IllegalArgumentException to the caller rather than returning null.
        String drawableIdString = UriScheme.DRAWABLE.stripScheme(uri);
        Log.i("e", "getBitmapFromDrawable drawableIdString: " + drawableIdString);

        // getIdentifier returns 0 when no resource has that name, so a failed mipmap lookup falls
        // back to drawable. Both lookups resolve against the app's own package.
        drawableId = context.getResources().getIdentifier(drawableIdString, "mipmap", context.getPackageName());
        if (drawableId <= 0) {
            drawableId = context.getResources().getIdentifier(drawableIdString, "drawable", context.getPackageName());
        }

        Bitmap bitmap = null;
        try {
            // Any exception from decoding is printed, and the method returns null.
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromFile(String uri) {
        Log.e("e", "getBitmapFromFile uri: " + uri);

        String filePath = UriScheme.FILE.stripScheme(uri);
        Log.i("e", "getBitmapFromFile filePath: " + filePath);

        Bitmap image = null;
        try {
            image = BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Draws the view into a new ARGB bitmap of its current size, first painting its background
     * drawable or plain white. The view must already have a non-zero size, since createBitmap
     * rejects a zero width or height.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return bitmap;
    }

    public static Bitmap combineBitmaps(Context context, Bitmap left, Bitmap bottom, Bitmap right) {
        // Left and right sit side by side at the top. The bottom image is resized to their
        // combined width, keeping its ratio, and placed at left's height. Example: left 300x400,
        // right 500x400 and bottom 1600x800 give width 800, bottom height 400 and a final 800x800
        // bitmap.
        int width = left.getWidth() + right.getWidth();
        int height = (width * bottom.getHeight()) / bottom.getWidth();
        bottom = scaleBitmap(bottom, width, height, ScaleMode.CROP);

        Bitmap resultBitmap = Bitmap.createBitmap(width, height + left.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        // The grey fill shows through wherever the three images leave gaps.
        canvas.drawColor(context.getResources().getColor(R.color.grey900));
        canvas.drawBitmap(left, 0, 0, null);
        canvas.drawBitmap(bottom, 0, left.getHeight(), null);
        canvas.drawBitmap(right, left.getWidth(), 0, null);
        return resultBitmap;
    }
}
