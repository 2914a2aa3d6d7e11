package app.ui.listeners2;

import app.listener.ActionListener;
import app.model.RemoteStrategy;

public class StrategyDeleteListener implements ActionListener {
    /**
     * Holds the strategy to delete. A null strategy does nothing.
     */
    public final UploadedStrategyCallback parent;
    public final RemoteStrategy strategy;

    public StrategyDeleteListener(UploadedStrategyCallback parent, RemoteStrategy strategy) {
        this.parent = parent;
        this.strategy = strategy;
    }

    @Override
    public void onStart() {
        // Delete the strategy through the strategy service
        if (strategy != null) {
            parent.fragment.activity.logEvent("Click Delete", "My Uploads: Strategy");
            // The strategy id is the key passed to deleteStrategy.
            parent.fragment.activity.strategyService.deleteStrategy(strategy.id);
        }
    }

    @Override
    public void onStop() {
        // DO NOTHING
    }
}
