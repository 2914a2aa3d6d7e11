/*
 * Displays one image full screen. The image URI comes from the launching Intent's data and is
 * loaded by Glide into the photo view at a requested size of 1024 by 1024, with a placeholder
 * drawable on error. FullViewGlideListener receives the progress bar together with the activity.
 * Toolbar home finishes with RESULT_OK, and other menu items go to the superclass.
 */
package com.elririx.clashgear.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.ui.listeners.FullViewGlideListener;

import io.desarrollar.clashgear.R;

public class FullViewActivity extends BaseActivity {

    public static final String TAG = FullViewActivity.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        setupToolbar("", true);

        Uri imageUri = getIntent().getData();
        Log.w(TAG, "Glide: loadImage imageUri: " + imageUri);

        ImageView photoView = findViewById(R.id.iv_ac_full_view);
        ContentLoadingProgressBar loadingProgress = findViewById(R.id.pb_ac_full_view);
        Glide.with(this)
                .load(imageUri)
                .error(R.drawable.placeholder)
                .apply(new RequestOptions().override(1024, 1024))
                .listener(new FullViewGlideListener(this, loadingProgress))
                .into(photoView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                setResult(RESULT_OK, new Intent());
                finish();
                break;

            default:
                // Items other than home are left to the base activity's handling and return its
                // result.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
