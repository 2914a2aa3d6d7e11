package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

/**
 * Pause button on the strategy animation screen. The click is logged first, then the pause goes
 * through the static pausePlayback with this activity.
 */
public class StrategyAnimationPauseClickListener implements View.OnClickListener {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Private Members
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private final StrategyAnimationActivity activity;

    // endregion Private Members

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Constructor
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public StrategyAnimationPauseClickListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    // endregion Constructor

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region View.OnClickListener Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View view) {
        activity.logEvent("Click Pause", "View Animation");
        StrategyAnimationActivity.pausePlayback(activity);
    }

    // endregion View.OnClickListener Methods
}
