/*
 * Carries out the copy-link and delete entries of one uploaded-strategy row's menu, for the
 * strategy that row was bound to when the menu was opened. Copy link puts strategy.description on
 * the clipboard and logs the click with the strategy's id and enemyThLevel. Delete asks through a
 * yes/no dialog first.
 */
package app.ui.list;

import app.model.RemoteStrategy;
import app.ui.listeners2.StrategyDeleteListener;
import app.ui.listeners2.UploadedStrategyCallback;
import app.util.Dialogs;

import io.desarrollar.clashgear.R;

public class StrategyMenuListener implements j.a.a.b_2.a_2 {

    public final UploadedStrategyAdapter.StrategyViewHolder holder;
    public final RemoteStrategy strategy;


    public StrategyMenuListener(UploadedStrategyAdapter.StrategyViewHolder holder, RemoteStrategy strategy) {
        super();
        this.holder = holder;
        this.strategy = strategy;
    }

    @Override
    public boolean a(int position, j.a.a.a_2 item) {
        switch (item.a) {
            case R.id.menu_li_strategy_copy_link: {
                // Needs the adapter's StrategyActionListener to be an UploadedStrategyCallback or
                // the cast throws; a null listener makes the choice a no-op.
                UploadedStrategyCallback listener = (UploadedStrategyCallback)holder.outerAdapter().listener;
                if (listener != null) {
                    listener.fragment.activity.copyToClipboard(strategy.description);
                    listener.fragment.activity.logEventWithLabel("Click Copy Link", "My Uploads: Strategy", "Click Copy Link", strategy.id, strategy.enemyThLevel);
                }
            }
            break;
            case R.id.menu_li_strategy_delete: {
                UploadedStrategyCallback listener = (UploadedStrategyCallback)holder.outerAdapter().listener;
                if (listener != null) {
                    // The delete itself is left to StrategyDeleteListener, built from the same
                    // callback and strategy.
                    Dialogs.showTwoButtonDialog(listener.fragment.activity, listener.fragment.getResources().getString(R.string.dialog_delete_strategy_title),
                            listener.fragment.getResources().getString(R.string.dialog_delete_strategy_content), listener.fragment.getResources().getString(R.string.button_text_yes),
                            listener.fragment.getResources().getString(R.string.button_text_no), new StrategyDeleteListener(listener, strategy));
                }
                break;
            }
        }
        // Returns true for every id, including ids neither case matches.
        return true;
    }
}
