/*
 * Asks the activity's strategy service for uploaded requests when a() is called. It passes no
 * arguments and reads no fragment state beyond the activity.
 */
package app.ui.listeners2;

import com.elririx.clashgear.ui.fragments.UploadedRequestFragment;

import d.d.a.a_2;

public class UploadedRequestCallback implements a_2 {

	public final UploadedRequestFragment fragment;

	public UploadedRequestCallback(UploadedRequestFragment fragment) {
		this.fragment = fragment;
	}

	// Loads more uploaded requests
	@Override
	public void a() {
		fragment.activity.strategyService.requestUploadedRequests();
	}
}
