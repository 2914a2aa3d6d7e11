/*
 * Click handler for picking an image. It asks the activity to check its permission and then logs
 * the click, attaching the fragment's current town hall level as the event value.
 */
package app.ui.listeners2;

import android.view.View;

import com.elririx.clashgear.ui.fragments.FindTroopsFragment;

import app.util.AnalyticsTracker;

public class SelectImageListener implements View.OnClickListener {
    public final FindTroopsFragment fragment;

    public SelectImageListener(FindTroopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.checkPermission();
        fragment.activity.logEventWithValue(AnalyticsTracker.ActionSelectImage, AnalyticsTracker.GetTroopsCategory,fragment.townhallLevel);
    }
}
