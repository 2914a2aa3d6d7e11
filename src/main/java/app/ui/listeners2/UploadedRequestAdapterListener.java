/*
 * Holds the uploaded-request fragment for the request adapter's actions. RequestDeleteListener
 * reaches the activity and its strategy service through this fragment field.
 */
package app.ui.listeners2;

import com.elririx.clashgear.ui.fragments.UploadedRequestFragment;

import app.ui.list.UploadedRequestAdapter;

public class UploadedRequestAdapterListener implements UploadedRequestAdapter.RequestActionListener {

    public final UploadedRequestFragment fragment;

    public UploadedRequestAdapterListener(UploadedRequestFragment fragment) {
        this.fragment = fragment;
    }
}
