package com.elririx.clashgear.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import d.e.a.c_2;
import d.e.a.h_2;
import d.e.a.r.g_2;

import app.ui.listeners.FullViewGlideListener;

import io.desarrollar.clashgear.R;

/**
 * Shows the image at the Uri in the launching Intent's data.
 */
public class FullViewActivity extends BaseActivity {

    public static final String TAG = FullViewActivity.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        setupToolbar("", true);

        Uri imageUri = getIntent().getData();
        Log.w(TAG, "Glide: loadImage imageUri: " + imageUri);

        // The progress bar is handed to FullViewGlideListener along with this activity.
        ImageView photoView = findViewById(R.id.iv_ac_full_view);
        ContentLoadingProgressBar loadingProgress = findViewById(R.id.pb_ac_full_view);
        ((h_2) c_2.f(this)
                .n(imageUri)
                .i(R.drawable.placeholder))
                .F_2(new g_2().r(1024, 1024))
                .K(new FullViewGlideListener(this, loadingProgress))
                .J(photoView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Home always returns RESULT_OK, whether the image loaded or not.
                setResult(RESULT_OK, new Intent());
                finish();
                break;

            default:
                // Other items go to the base class.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
