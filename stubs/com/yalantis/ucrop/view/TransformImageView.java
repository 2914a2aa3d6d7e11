// Stand-in for uCrop's TransformImageView (not the real library): an ImageView that decodes the
// picked image from a Uri off the main thread, shows it through an image matrix, and reports
// loading, rotation and scale to a TransformImageListener.
package com.yalantis.ucrop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends ImageView {

    public interface TransformImageListener {

        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix currentImageMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected TransformImageListener transformImageListener;
    protected Bitmap bitmap;
    protected Uri imageOutputUri;
    protected boolean bitmapLaidOut;
    private int maxBitmapSize;

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    /** Largest side the decoded image may have; 0 or less picks twice the larger screen side. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public int getMaxBitmapSize() {
        if (maxBitmapSize <= 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // uCrop bases its default limit on the screen diagonal and the device's canvas and
            // texture limits. This stub instead takes twice the larger screen side and caps it at
            // 4096.
            maxBitmapSize = Math.min(4096, 2 * Math.max(metrics.widthPixels, metrics.heightPixels));
        }
        return maxBitmapSize;
    }

    /**
     * Decodes the image in the background; the listener hears onLoadComplete or onLoadFailure on
     * the main thread once it is done. The output Uri is where a later crop is written.
     */
    public void setImageUri(final Uri imageUri, Uri outputUri) throws Exception {
        imageOutputUri = outputUri;
        final Context context = getContext().getApplicationContext();
        final int maxSize = getMaxBitmapSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap decoded = decodeSampledBitmap(context, imageUri, maxSize);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onBitmapDecoded(decoded);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (transformImageListener != null) transformImageListener.onLoadFailure(e);
                        }
                    });
                }
            }
        }, "ucrop-decode").start();
    }

    protected void onBitmapDecoded(Bitmap decoded) {
        bitmap = decoded;
        bitmapLaidOut = false;
        setImageBitmap(decoded);
        if (getWidth() > 0 && getHeight() > 0) {
            onImageLaidOut();
        }
        // This stub reports onLoadComplete as soon as decoding ends, even before the view has a
        // size. uCrop reports it from onImageLaidOut, once the image has been placed.
        if (transformImageListener != null) transformImageListener.onLoadComplete();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap != null && (changed || !bitmapLaidOut)) {
            onImageLaidOut();
        }
    }

    /** Called once the image and the view size are both known; subclasses place the image. */
    protected void onImageLaidOut() {
        bitmapLaidOut = true;
    }

    protected void applyImageMatrix() {
        setImageMatrix(currentImageMatrix);
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            applyImageMatrix();
            if (transformImageListener != null) transformImageListener.onScale(getCurrentScale());
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentImageMatrix.postRotate(deltaAngle, px, py);
            applyImageMatrix();
            if (transformImageListener != null) transformImageListener.onRotate(getCurrentAngle());
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            currentImageMatrix.postTranslate(deltaX, deltaY);
            applyImageMatrix();
        }
    }

    public float getCurrentScale() {
        return getMatrixScale(currentImageMatrix);
    }

    public float getCurrentAngle() {
        return getMatrixAngle(currentImageMatrix);
    }

    protected float getMatrixScale(Matrix matrix) {
        matrix.getValues(matrixValues);
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    protected float getMatrixAngle(Matrix matrix) {
        matrix.getValues(matrixValues);
        return (float) -Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]));
    }

    static InputStream openInput(Context context, Uri uri) throws IOException {
        // Only file paths, Uris with no scheme and content Uris open here. An http or https Uri
        // fails in this stub, while uCrop's loader downloads such images before decoding.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }

    /** Decodes with a power-of-two sample size so no side exceeds maxSize, then applies EXIF rotation. */
    static Bitmap decodeSampledBitmap(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = openInput(context, uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded;
        try (InputStream in = openInput(context, uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Bitmap could not be decoded from " + uri);
        }
        int degrees = 0;
        try (InputStream in = openInput(context, uri)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (Exception ignored) {
            // No readable EXIF data: the image is shown as stored.
        }
        if (degrees != 0) {
            Matrix rotation = new Matrix();
            rotation.setRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
            if (rotated != decoded) decoded.recycle();
            decoded = rotated;
        }
        return decoded;
    }
}
