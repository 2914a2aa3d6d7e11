/*
 * Opens EditorActivity from the army screen. It passes along the ManageTroopsActivity's crop
 * options, strategy id, base image URI and source screen as intent extras, and the result comes
 * back to that activity under request code 1001.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elririx.clashgear.ui.activities.EditorActivity;
import com.elririx.clashgear.ui.activities.ManageTroopsActivity;
import com.elririx.clashgear.ui.fragments.ArmyFragment;

public class ArmyEditorClickListener implements View.OnClickListener {
    public final ArmyFragment fragment;

    public ArmyEditorClickListener(ArmyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ManageTroopsActivity activity = fragment.activity;
        String uriString = activity.sourceUri;
        String strategyId = activity.strategyId;
        Enum screenType = activity.screen;

        Bundle options = activity.uCrop.getCropOptionsBundle();

        Intent intent = new Intent(activity, EditorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The crop bundle's entries are merged into the intent's extras.
        intent.putExtras(options);
        intent.putExtra("EXTRA_STRATEGY_ID", strategyId);
        intent.putExtra("EXTRA_BASE_IMAGE_URI", uriString);
        // The screen enum is sent as its toString() text, so it must be non-null.
        intent.putExtra("EXTRA_SOURCE_SCREEN", screenType.toString());
        activity.startActivityForResult(intent, 1001);
    }
}
