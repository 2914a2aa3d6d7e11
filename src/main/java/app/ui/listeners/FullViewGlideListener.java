/*
 * Glide request listener for the full-size image screen that hides the loading progress bar once a
 * load ends, whether it failed or succeeded.
 */
package app.ui.listeners;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elririx.clashgear.ui.activities.FullViewActivity;

public class FullViewGlideListener implements RequestListener<Drawable> {

    private final FullViewActivity activity;
    private final ContentLoadingProgressBar progressBar;

    public FullViewGlideListener(
            FullViewActivity activity,
            ContentLoadingProgressBar progressBar
    ) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public boolean onLoadFailed(
            @Nullable GlideException e,
            Object model,
            Target<Drawable> target,
            boolean isFirstResource
    ) {
        // The exception may be null, in which case the literal text null is logged.
        Log.w(FullViewActivity.TAG, new StringBuilder("Glide: onLoadFailed: ").append(e != null ? e.getLocalizedMessage() : null).toString());
        progressBar.setVisibility(View.GONE);
        // Returning false lets Glide continue its normal handling and pass the failure on to the
        // target.
        return false;
    }

    @Override
    public boolean onResourceReady(
            Drawable resource,
            Object model,
            Target<Drawable> target,
            DataSource dataSource,
            boolean isFirstResource
    ) {
        Log.w(FullViewActivity.TAG, "Glide: onResourceReady");
        progressBar.setVisibility(View.GONE);
        // False again, so Glide still sets the loaded drawable on the target itself.
        return false;
    }
}
