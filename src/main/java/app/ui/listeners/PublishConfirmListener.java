/*
 * Answers the publish confirmation for a local strategy. onStart handles OK and opens the post
 * screen for strategy.id when a user is signed in, while onStop handles Cancel and only logs it.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import app.listener.ActionListener;
import app.model.LocalItem;

import io.desarrollar.clashgear.R;

public class PublishConfirmListener implements ActionListener {

    /**
     * The activity is reached through owner, so this listener relies on LocalStrategiesListener
     * exposing its activity field.
     */
    private final LocalStrategiesListener owner;
    private final LocalItem strategy;

    public PublishConfirmListener(LocalStrategiesListener owner, LocalItem strategy) {
        this.owner = owner;
        this.strategy = strategy;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // ActionListener Methods
    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onStart() {
        // Logged before the sign-in check, so an OK that ends in the sign-in toast is still
        // counted.
        owner.activity.logEvent("Click Publish OK", "Local Strategies");
        // A non-empty userId on activity.currentUser counts as signed in. Otherwise a sign-in toast is
        // shown and no screen opens.
        if (owner.activity.currentUser != null && !TextUtils.isEmpty(owner.activity.currentUser.userId)) { // Signed in
            owner.activity.startStrategyPostActivity(strategy.id);
        } else { // Not signed in
            Toast.makeText(owner.activity, owner.activity.getString(R.string.toast_signin_error_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        owner.activity.logEvent("Click Publish Cancel", "Local Strategies");
    }
}
