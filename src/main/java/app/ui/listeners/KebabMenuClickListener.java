/*
 * Opens the editor's overflow popup at the tapped view and records the click.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.EditorActivity;

public class KebabMenuClickListener implements View.OnClickListener {
    public final EditorActivity activity;

    public KebabMenuClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is the anchor the popup is shown against.
        activity.sourcePopup.show(v);
        activity.logEventWithAction("Click Kebab Menu", "Editor", "Open More Menu");
    }
}
