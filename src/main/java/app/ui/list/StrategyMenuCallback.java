package app.ui.list;

import io.desarrollar.clashgear.R;

import popup.menu.MenuItemImpl;
import popup.menu.PopupMenuCallbacks;

import app.model.RemoteStrategy;

/**
 * Handles the card's overflow menu. Only copy link does anything, and every item returns true, so
 * each click counts as consumed.
 */
public class StrategyMenuCallback implements PopupMenuCallbacks.PopupMenuItemListener {

    public final RemoteStrategy strategy;
    public final StrategyListAdapter.StrategyViewHolder holder;

    public StrategyMenuCallback(StrategyListAdapter.StrategyViewHolder holder, RemoteStrategy strategy) {
        this.holder = holder;
        this.strategy = strategy;
    }

    @Override
    public boolean onMenuItemClick(int i, MenuItemImpl menuItem) {
        switch (menuItem.id) {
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
