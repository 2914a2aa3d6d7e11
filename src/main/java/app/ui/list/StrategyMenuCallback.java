/*
 * Handles selections from the menu that StrategyListAdapter builds for a row's more button. When
 * menuItem.a equals the copy-link menu id, it passes the strategy captured at menu creation to the
 * adapter's listener, which is read at selection time through the holder. Every selection returns
 * true.
 */
package app.ui.list;

import io.desarrollar.clashgear.R;

import j.a.a.a_2;
import j.a.a.b_2;

import app.model.RemoteStrategy;

public class StrategyMenuCallback implements b_2.a_2 {

    public final RemoteStrategy strategy;
    public final StrategyListAdapter.StrategyViewHolder holder;

    public StrategyMenuCallback(StrategyListAdapter.StrategyViewHolder holder, RemoteStrategy strategy) {
        this.holder = holder;
        this.strategy = strategy;
    }

    @Override
    public boolean a(int i, a_2 menuItem) {
        switch (menuItem.a) {
            case R.id.menu_li_strategy_copy_link:
                StrategyListAdapter.StrategyListener listener = holder.getAdapter().listener;
                if (listener != null) {
                    listener.onCopyLinkClick(strategy);
                }
                break;
        }
        return true;
    }
}
