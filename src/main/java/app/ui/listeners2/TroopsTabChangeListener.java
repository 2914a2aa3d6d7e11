/*
 * Reacts to a position change by switching the fragment between its two search modes, refreshing
 * which search controls are visible and logging the chosen tab.
 */
package app.ui.listeners2;

import com.elririx.clashgear.ui.fragments.FindTroopsFragment;

import app.util.AnalyticsTracker;

public class TroopsTabChangeListener implements d.i.a.f.b_2 {
    public final FindTroopsFragment fragment;

    public TroopsTabChangeListener(FindTroopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(int position) {
        // Position 0 turns tag search mode on and position 1 turns it off. Any other position
        // changes nothing and logs nothing.
        if (position == 0) {
            fragment.tagSearchMode = true;
            fragment.updateSearchVisibility();
            fragment.activity.logEventWithAction("Select Tab", AnalyticsTracker.GetTroopsCategory, "tab= by th level");
        } else if (position == 1) {
            fragment.tagSearchMode = false;
            fragment.updateSearchVisibility();
            fragment.activity.logEventWithAction("Select Tab", AnalyticsTracker.GetTroopsCategory, "tab= by user tag");
        }
    }

    @Override
    public void a(int position) {
    }
}
