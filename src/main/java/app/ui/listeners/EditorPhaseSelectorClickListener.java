/*
 * On click, shows the editor's phase popup, passing it the clicked view, then logs the phase
 * selector click.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.EditorActivity;

public class EditorPhaseSelectorClickListener implements View.OnClickListener {

    public final EditorActivity activity;

    public EditorPhaseSelectorClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phasePopup.show(v);
        activity.logEvent("Click Phase Selector", "Editor");
    }
}
