/*
 * Asks the activity's strategy service for uploaded strategies when a() is called, passing no
 * filter or paging arguments of its own.
 */
package app.ui.listeners2;

import com.elririx.clashgear.ui.fragments.UploadedStrategyFragment;

import d.d.a.a_2;

public class UploadedStrategyRefreshListener implements a_2 {

	public final UploadedStrategyFragment fragment;

	public UploadedStrategyRefreshListener(UploadedStrategyFragment fragment) {
		this.fragment = fragment;
	}

	// Loads more uploaded strategies
	@Override
	public void a() {
		fragment.activity.strategyService.requestUploadedStrategies();
	}
}
