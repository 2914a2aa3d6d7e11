/*
 * Hides the soft keyboard when the watched view loses focus. Gaining focus is only logged.
 */
package app.ui.listeners2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elririx.clashgear.ui.fragments.FindTroopsFragment;

public class FindTroopsFocusListener implements View.OnFocusChangeListener {

	public final FindTroopsFragment fragment;

	public FindTroopsFocusListener(FindTroopsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean b) {
		Log.e(FindTroopsFragment.TAG, "onFocusChange: " + b);
		// b is false when focus is lost. The view's own window token identifies which window's
		// keyboard to close, and flag 0 asks for no special hide behaviour.
		if (!b) {
			InputMethodManager inputManager = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
