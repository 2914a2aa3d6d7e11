/*
 * Carries out the delete and share entries of one uploaded-request row's menu, for the request
 * that row was bound to when the menu was opened. Both entries reach the activity through the
 * adapter's listener, read when the entry is chosen rather than captured at construction.
 */
package app.ui.list;

import app.model.StrategyRequest;
import app.ui.listeners2.RequestDeleteListener;
import app.ui.listeners2.UploadedRequestAdapterListener;
import app.util.Dialogs;

import io.desarrollar.clashgear.R;

public class RequestMenuListener implements j.a.a.b_2.a_2 {

    public final UploadedRequestAdapter.RequestViewHolder holder;
    public final StrategyRequest request;


    public RequestMenuListener(UploadedRequestAdapter.RequestViewHolder holder, StrategyRequest request) {
        super();
        this.holder = holder;
        this.request = request;
    }

    @Override
    public boolean a(int position, j.a.a.a_2 item) {
        switch (item.a) {
            case R.id.menu_li_strategy_delete: {
                // The adapter's listener field is typed RequestActionListener, so this cast needs
                // an UploadedRequestAdapterListener; with no listener the choice does nothing.
                UploadedRequestAdapterListener listener = (UploadedRequestAdapterListener)holder.outerAdapter().listener;
                if (listener != null) {
                    // Nothing is deleted here; RequestDeleteListener gets the same listener and
                    // request and handles the dialog's buttons.
                    Dialogs.showTwoButtonDialog(listener.fragment.activity, listener.fragment.getResources().getString(R.string.dialog_delete_request_title),
                            listener.fragment.getResources().getString(R.string.dialog_delete_request_content), listener.fragment.getResources().getString(R.string.button_text_yes),
                            listener.fragment.getResources().getString(R.string.button_text_no), new RequestDeleteListener(listener, request));
                }
            }
            break;
            case R.id.menu_li_strategy_share: {
                UploadedRequestAdapterListener listener = (UploadedRequestAdapterListener)holder.outerAdapter().listener;
                if (listener != null) {
                    listener.fragment.activity.shareText(request.notes);
                    listener.fragment.activity.logEventWithAction("Click Share", "My Uploads: Request", "type: request");
                }
                break;
            }
        }
        // True is returned for every id, even unmatched ones or when nothing ran.
        return true;
    }
}
