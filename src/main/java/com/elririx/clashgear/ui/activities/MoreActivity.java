/*
 * Shows the More screen: a toolbar with an up button and a list whose rows come from
 * MoreMenuAdapter and whose taps go to MoreItemClickListener, both given this activity. Leaving by
 * back or the up button always reports RESULT_OK with an empty Intent, and onDestroy drops the
 * list and adapter references.
 */
package com.elririx.clashgear.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.ui.list.MoreMenuAdapter;
import app.ui.listeners.MoreItemClickListener;

import io.desarrollar.clashgear.R;

public class MoreActivity extends BaseActivity {

    public static final String TAG16 = MoreActivity.class.getSimpleName();

    public ListView moreListView;

    public MoreMenuAdapter adapter;

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK whether or not anything was chosen here, unlike
        // MyUploadsActivity, which reports RESULT_CANCELED when nothing changed.
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        setupToolbar(getString(R.string.toolbar_title_more),true);
        moreListView = (ListView) findViewById(R.id.lv_more_list);

        adapter = new MoreMenuAdapter(this);
        moreListView.setAdapter(adapter);
        moreListView.setOnItemClickListener(new MoreItemClickListener(this));

        // Runs on every onCreate, so a recreated activity counts again; screen tracking is skipped
        // when firebaseAnalytics is null.
        incrementAdShowCount();
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(this, TAG16, null);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG16, "onDestroy");
        moreListView = null;
        adapter = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button sets the same result as onBackPressed before finishing; any other item
        // goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
