/*
 * Handles entries chosen from one row's local strategy menu, acting through the adapter's current
 * onActionListener, which must be a LocalStrategiesListener. Delete asks for confirmation in a
 * yes/no dialog answered by a LocalStrategiesDialogListener for the item. Share turns the item's
 * image file into a content URI and passes it to the activity's shareImage.
 */
package app.ui.list;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.elririx.clashgear.ui.activities.LocalStrategiesActivity;

import app.model.LocalItem;
import app.ui.listeners.LocalStrategiesDialogListener;
import app.ui.listeners.LocalStrategiesListener;
import app.util.Dialogs;

import j.a.a.a_2;
import j.a.a.b_2;

import io.desarrollar.clashgear.R;

import java.io.File;

public class StrategyMenuItemListener implements b_2.a_2 {

    public final LocalStrategyAdapter.StrategyViewHolder viewHolder;
    public final LocalItem strategy;

    public StrategyMenuItemListener(LocalStrategyAdapter.StrategyViewHolder viewHolder, LocalItem item) {
        this.viewHolder = viewHolder;
        this.strategy = item;
    }

    @Override
    public boolean a(int position, a_2 item) {
        // The selected entry's field a is matched against the menu ids. Unknown ids fall through,
        // and true is still returned.
        switch (item.a) {
            case R.id.menu_li_strategy_delete: {
                // The listener is read through the holder at click time, so when it is null the
                // delete choice does nothing.
                LocalStrategyAdapter.OnStrategyActionListener actionListener = viewHolder.getAdapter().onActionListener;
                if (actionListener != null) {
                    LocalStrategiesListener listener = (LocalStrategiesListener) actionListener;
                    listener.activity.logEvent("Click Delete", "Local Strategies");
                    Activity activity = listener.activity;
                    Dialogs.showTwoButtonDialog(activity, activity.getString(R.string.dialog_delete_strategy_title),
                            listener.activity.getString(R.string.dialog_delete_strategy_content),
                            listener.activity.getString(R.string.button_text_yes), listener.activity.getString(R.string.button_text_no),
                            new LocalStrategiesDialogListener(listener, strategy));
                }
                break;
            }

            case R.id.menu_li_strategy_share: {
                // As with delete, a null listener makes share do nothing, and only the log line is
                // skipped too.
                LocalStrategyAdapter.OnStrategyActionListener actionListener = viewHolder.getAdapter().onActionListener;
                if (actionListener != null) {
                    LocalStrategiesListener listener = (LocalStrategiesListener) actionListener;
                    listener.activity.logEvent("Click Share", "Local Strategies");
                    // FileProvider builds the URI only when a provider with the authority
                    // packageName plus .provider is declared and its paths cover this file;
                    // otherwise getUriForFile throws IllegalArgumentException.
                    File file = new File(strategy.imagePath);
                    String authority = listener.activity.getPackageName() + ".provider";
                    Uri uriForFile = FileProvider.getUriForFile(listener.activity, authority, file);
                    Log.w(LocalStrategiesActivity.TAG, "imageUri: " + uriForFile);
                    listener.activity.shareImage(uriForFile);
                }
                break;
            }

            default:
                break;
        }
        // The choice counts as handled for every id, matched or not.
        return true;
    }
}
