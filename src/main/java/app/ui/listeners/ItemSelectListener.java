/*
 * Forwards each selection to MainActivity.handleDrawerSelection with the item's identifier
 * narrowed to int, then returns false.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.MainActivity;

import d.q.d.y.k.a_2;

public class ItemSelectListener implements d.q.d.c_2.a_2 {

	public final MainActivity activity;

	public ItemSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean a(View view, int index, a_2 drawerItem) {
		MainActivity.handleDrawerSelection(activity, (int) drawerItem.getIdentifier());
		return false;
	}
}
