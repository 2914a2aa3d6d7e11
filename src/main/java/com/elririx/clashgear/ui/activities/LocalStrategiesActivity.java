/*
 * Lists the strategy files saved on the device as a list or a two-column grid, chosen by
 * local_layout_view_id. When the service is ready, it either shows the entries already cached in
 * appConfig.byId, sorted by UpdatedAtComparator, or, if that map is empty, checks storage
 * permissions and runs LoadJsonFilesTask over the app's image directory. Results come back through
 * onItems, which refills byId and the adapter through showStrategies. onDestroy empties byId, so
 * each new opening of the screen scans storage again.
 */
package com.elririx.clashgear.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.HousingCalculator;

import d.b.a.g_2;
import app.ui.list.LocalStrategyAdapter;
import app.ui.list.SpacingDecoration;
import app.listener.ItemListener;
import app.model.ListItem;
import app.model.UpdatedAtComparator;
import app.model.StrategyIndex;
import app.ui.listeners.LocalStrategiesListener;
import app.util.FileUtils;
import app.util.Dialogs;
import app.image.task.LoadJsonFilesTask;

import io.desarrollar.clashgear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalStrategiesActivity extends BindServiceActivity implements ItemListener {

    public static final String TAG = LocalStrategiesActivity.class.getSimpleName();

    public RecyclerView recyclerView;
    public LocalStrategyAdapter localAdapter;
    /**
     * This dialog is shown by loadLocalImages and dismissed in onItems.
     */
    public g_2 loadingDialog;

    public LinearLayout loadingContainer;
    public ContentLoadingProgressBar loadingProgress;
    public TextView loadingText;

    public int layoutViewId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_strategies);
        setupToolbar(getString(R.string.toolbar_title_text_my_strategies), true);

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference falls back to 1, the list layout; the same id is passed to the
        // adapter constructor.
        layoutViewId = p.getInt("local_layout_view_id", 1);
        Log.d(TAG, "onCreate: viewId : " + layoutViewId);

        loadingDialog = Dialogs.createMessageDialog(this, getString(R.string.pro_dialog_text_load_strategy_title));
        loadingContainer = findViewById(R.id.ll_loading_container);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        loadingText = findViewById(R.id.tv_loading_text);
        recyclerView = findViewById(R.id.rv_fr_my_strategies);
        localAdapter = new LocalStrategyAdapter(this, layoutViewId);
        localAdapter.onActionListener = new LocalStrategiesListener(this);
        SpacingDecoration spacingDecoration = new SpacingDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(spacingDecoration);

        updateView(layoutViewId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptying the cache means the next onServiceReady finds byId empty and rescans storage
        // instead of reusing these entries.
        if (this.appConfig != null) {
            this.appConfig.byId.clear();
        }
    }

    @Override
    public void onServiceReady() {
        this.currentUser = strategyService.mUser;
        this.appConfig = strategyService.mContentManager;

        Log.e(TAG, "onBackendConnected: local S: " + this.appConfig.byId.size());

        // With an empty cache, the flow goes through the permission check, which loads from disk
        // once both storage permissions are granted.
        if (this.appConfig.byId.size() == 0) {
            this.checkPermission2();
        } else {
            StrategyIndex index = this.appConfig;
            List<ListItem> list;
            // The entries are copied and sorted while holding the index's lock, so the map is not
            // walked while another holder of that lock changes it.
            synchronized (index) {
                list = new ArrayList<>();
                for (ListItem item : index.byId.values()) {
                    list.add(item);
                }
                Log.d("h0", "getLocalStrategies : size : " + list.size());
                Collections.sort(list, new UpdatedAtComparator(index));
            }
            showStrategies(list);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);
        if (resultCode == RESULT_OK) {
            // Request code 7001 returning RESULT_OK re-runs the permission check and load; any
            // other result is ignored here.
            if (requestCode == 7001) {
                checkPermission2();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_activity_strategy, menu);

        MenuItem refreshMenu = menu.findItem(R.id.menu_refresh);
        refreshMenu.setVisible(false);
        MenuItem listViewMenu = menu.findItem(R.id.menu_list_view);
        MenuItem gridViewMenu = menu.findItem(R.id.menu_grid_view);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int x = prefs.getInt("local_layout_view_id", 1);

        // Only the toggle for the other mode is shown; values other than 1 and 2 leave both items
        // as inflated.
        switch (x) {
            case 1:
                listViewMenu.setVisible(false);
                gridViewMenu.setVisible(true);
                break;

            case 2:
                listViewMenu.setVisible(true);
                gridViewMenu.setVisible(false);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.menu_list_view:
                // commit() is synchronous, so the menu rebuilt by invalidateOptionsMenu sees the
                // new mode.
                sharedPrefs.edit().putInt("local_layout_view_id", 1).commit();
                updateView(1);
                invalidateOptionsMenu();

                break;

            case R.id.menu_grid_view:
                sharedPrefs.edit().putInt("local_layout_view_id", 2).commit();
                updateView(2);
                invalidateOptionsMenu();

                break;
        }
        return true;
    }

    @Override
    public void onItem(ListItem item) {
    }

    /**
     * Dismisses the loading dialog and replaces appConfig.byId with the items keyed by id. A later
     * item with the same id overwrites an earlier one. The adapter is then refilled with the list
     * as given.
     */
    @Override
    public void onItems(List<ListItem> strategies) {
        Dialogs.dismissSafely(this.loadingDialog);
        if (this.appConfig != null) {
            this.appConfig.byId.clear();
            for (ListItem item : strategies) {
                this.appConfig.byId.put(item.id, item);
            }

            showStrategies(strategies);
        } else {
            // The service may not be bound yet; retry a little later
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The same refill as above, done once after the 500 ms delay on the current
                    // thread's Looper.
                    appConfig.byId.clear();
                    for (ListItem item : strategies) {
                        appConfig.byId.put(item.id, item);
                    }
                    showStrategies(strategies);
                }
            }, 500);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        // Only request code 111 is handled here. A full grant, as judged by
        // HousingCalculator.verifyPermissions, starts the load; otherwise a not-granted toast is
        // shown and nothing is loaded.
        if (requestCode == 111) {
            Log.i(TAG, "Received response for external storage permissions request.");
            boolean permissionsGranted = HousingCalculator.verifyPermissions(grantResults);
            if (permissionsGranted) {
                loadLocalImages();
                Toast.makeText(this, getString(R.string.permission_external_storage_granted), Toast.LENGTH_LONG).show();
                logEvent("Permission Granted", "Local Strategies");

            } else {
                Log.i(TAG, "Contacts permissions were NOT granted.");
                Toast.makeText(this, getString(R.string.permission_not_granted), Toast.LENGTH_LONG).show();
                logEvent("Permission Not Granted", "Local Strategies");

            }
        } else {
            // Any other request code shows a cancel toast and is passed on to the superclass.
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            logEvent("Permission Dialog Cancelled", "Local Strategies");

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void checkPermission2() {
        Log.i(TAG, "checkPermission : called");
        int permissionCheckRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCheckWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both read and write must be granted; if either is missing, requestStoragePermission is
        // called instead of loading.
        if (permissionCheckRead == PackageManager.PERMISSION_GRANTED
                && permissionCheckWrite == PackageManager.PERMISSION_GRANTED) {
            loadLocalImages();
        } else {
            // Storage permissions have not been granted.
            Log.i(TAG, "checkPermission : Storage permissions has NOT been granted. Requesting permissions.");
            requestStoragePermission();
        }
    }

    /**
     * Shows the loading dialog and scans <storageRoot>/ClashGear/image with LoadJsonFilesTask. The
     * activity is given to the task twice, and onItems is where this dialog is dismissed.
     */
    public void loadLocalImages() {
        Dialogs.showSafely(loadingDialog);
        String appDir = FileUtils.storageRoot + File.separator + "ClashGear";
        String localImagePath = appDir + File.separator + "image";
        new LoadJsonFilesTask(this, this).execute(localImagePath);
    }

    /**
     * Replaces the adapter's strategies and toggles the empty-state view. An empty list shows the
     * not-found text and hides the progress bar.
     */
    public void showStrategies(final List<ListItem> localStrategies) {
        if (loadingContainer != null) {
            if (!localStrategies.isEmpty()) {
                loadingContainer.setVisibility(View.GONE);
            } else {
                loadingContainer.setVisibility(View.VISIBLE);
                loadingProgress.hide();
                loadingText.setText(getString(R.string.text_strategy_not_found));
            }
        }
        if (localAdapter != null) {

            synchronized (localAdapter) {
                localAdapter.strategies.clear();
            }

            synchronized (localAdapter) {
                localAdapter.strategies.addAll(localStrategies);

            }

            localAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Installs a linear manager for 1 or a two-column grid for 2, then reattaches the adapter; any
     * other id changes nothing.
     */
    public void updateView(int layoutViewId) {
        Log.e(TAG, "updateView: viewId : " + layoutViewId);
        switch (layoutViewId) {
            case 1:
                if (this.localAdapter != null && recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(this.localAdapter);
                }
                break;
            case 2:
                if (this.localAdapter != null && recyclerView != null) {
                    GridLayoutManager gm = new GridLayoutManager(this, 2);
                    gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            int count = 2;
                            int itemViewType = localAdapter.getItemViewType(position);
                            // View types below 100 take one column, and others span both. Example:
                            // type 7 gets span 1, and type 100 gets span 2.
                            if (itemViewType < 100) {
                                count = 1;
                            }
                            return count;
                        }
                    });
                    recyclerView.setLayoutManager(gm);
                    recyclerView.setAdapter(this.localAdapter);
                }
                break;
        }
    }
}
