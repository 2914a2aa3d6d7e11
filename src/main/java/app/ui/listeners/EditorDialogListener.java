/*
 * Implements the picker dialog's dismiss listener and keeps the editor activity it was built with.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.EditorActivity;

import app.views.PickerDialog;

public class EditorDialogListener implements PickerDialog.DismissListener {

    public final EditorActivity activity;

    public EditorDialogListener(EditorActivity activity) {
        this.activity = activity;
    }
}
