/*
 * Holds the request browsing fragment as a RequestListAdapter.RequestListener; it adds nothing
 * beyond storing that reference.
 */
package app.ui.listeners2;

import com.elririx.clashgear.ui.fragments.BrowseRequestFragment;

import app.ui.list.RequestListAdapter;

public class BrowseRequestCallbackListener implements RequestListAdapter.RequestListener {
    public final BrowseRequestFragment fragment;

    public BrowseRequestCallbackListener(BrowseRequestFragment fragment) {
        this.fragment = fragment;
    }
}
