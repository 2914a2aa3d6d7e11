/*
 * Callback whose method a receives a snapshot argument and ignores it; the constructor keeps
 * nothing from the service.
 */
package app.service.callbacks;

import com.elririx.clashgear.services.StrategyService;

public class SnapshotListener implements d.k.c.y.k_2<d.k.c.y.n0.b_2> {
    public SnapshotListener(StrategyService strategyService) {
    }

    @Override
    public void a(d.k.c.y.n0.b_2 snapshot) {
        // Nothing to do for this event
    }
}
