/*
 * Opens the troop type popup from the editor, first reapplying full-screen immersive mode to the
 * window's decor view and logging the click afterwards.
 */
package app.ui.listeners;

import android.view.View;
import android.view.Window;

import com.elririx.clashgear.ui.activities.EditorActivity;

public class EditorTypeSelectorClickListener implements View.OnClickListener {

    private final EditorActivity activity;

    public EditorTypeSelectorClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    //////////////////////////////////////////////////////////////////////////////////
    // View.OnClickListener Methods
    //////////////////////////////////////////////////////////////////////////////////


    @Override
    public void onClick(View view) {
        Window window = activity.getWindow();
        // getWindow can return null; in that case immersive mode is skipped and the popup still
        // opens anchored to the tapped view.
        if (window != null) {
            activity.fullScreenImmersive(window.getDecorView());
        }
        activity.troopsTypePopup.show(view); //This is where it going to be shown
        activity.logEvent("Click Type Selector", "Editor");
    }

}
