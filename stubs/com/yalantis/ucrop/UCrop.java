// Stand-in for uCrop's UCrop builder (not the real library), in the customised form the app uses:
// it gathers the crop settings in one bundle of "com.yalantis.ucrop.*" extras, which the app passes
// to its CropImageActivity, and reads the result extras back.
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Unlike the real UCrop, this builder has no getIntent or start, so nothing here launches a crop
 * screen.
 */
public class UCrop {

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";

    private static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    private static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    private static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    private static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    private static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";
    private static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + ".MaxSizeX";
    private static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + ".MaxSizeY";

    private final Bundle cropOptionsBundle = new Bundle();

    /**
     * The real UCrop offers only of(source, destination). This overload starts with a bundle that
     * has no source or destination Uri.
     */
    public static UCrop of() {
        return new UCrop();
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop().withSourceUri(source).withDestinationUri(destination);
    }

    public UCrop withSourceUri(Uri source) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        return this;
    }

    public UCrop withDestinationUri(Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width);
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropOptionsBundle.putAll(options.optionBundle);
        return this;
    }

    /**
     * Bundle.getFloat gives 0 when withAspectRatio was never called, so 0 here means no ratio was
     * set.
     */
    public float getAspectRatioX() {
        return cropOptionsBundle.getFloat(EXTRA_ASPECT_RATIO_X);
    }

    public float getAspectRatioY() {
        return cropOptionsBundle.getFloat(EXTRA_ASPECT_RATIO_Y);
    }

    /** The live settings bundle; later with* calls show up in it. */
    public Bundle getCropOptionsBundle() {
        return cropOptionsBundle;
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
    }

    /** Crop screen settings, merged into the builder's bundle by withOptions. */
    public static class Options {

        private static final String EXTRA_COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + ".CompressionFormatName";
        private static final String EXTRA_COMPRESSION_QUALITY = EXTRA_PREFIX + ".CompressionQuality";
        private static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + ".FreeStyleCrop";

        final Bundle optionBundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            optionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name());
        }

        public void setCompressionQuality(int quality) {
            optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enabled);
        }
    }
}
