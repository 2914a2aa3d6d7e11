/*
 * Serves as the local strategy adapter's action listener and keeps the local strategies activity,
 * which LocalStrategiesDialogListener reaches through this field.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.LocalStrategiesActivity;

import app.ui.list.LocalStrategyAdapter;

public class LocalStrategiesListener implements LocalStrategyAdapter.OnStrategyActionListener {

    public final LocalStrategiesActivity activity;

    public LocalStrategiesListener(LocalStrategiesActivity activity) {
        this.activity = activity;
    }
}
