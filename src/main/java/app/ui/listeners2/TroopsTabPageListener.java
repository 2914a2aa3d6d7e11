package app.ui.listeners2;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.fragments.ClanCastleFragment;
import com.elririx.clashgear.ui.fragments.SpellsFragment;
import com.elririx.clashgear.ui.fragments.TroopsSelectionFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

// ViewPager.OnPageChangeListener interface implementation for TroopsSelectionFragment class
// Listens to ViewPager paging events
public class TroopsTabPageListener implements ViewPager.OnPageChangeListener {

	// Fragment instance
	public final TroopsSelectionFragment fragment;

	// Constructor
	public TroopsTabPageListener(TroopsSelectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	// Not used
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	// Called when a new page is selected
	public void onPageSelected(int position) {
		Log.e(TroopsSelectionFragment.TAG, "mTabLayout : onPageSelected : POSITION : " + position);

		// Every tab logs the same "SELECT_TROOPS" action. Only the label tells the three tabs
		// apart.
		switch (position) {
			case 0:{
				// Log Screen View on Firebase
				BaseActivity activity = fragment.activity;
				String screen = TroopsSelectionFragment.class.getSimpleName();
				FirebaseAnalytics analytics = activity.firebaseAnalytics;
				// The screen view is skipped while analytics is null, but the custom event below
				// is still sent.
				if (analytics != null) {
					analytics.setCurrentScreen(activity, screen, null);
				}

				// Log Custom Event on Firebase
				fragment.activity.logEventWithAction("Select Tab", "SELECT_TROOPS", "Troop Selection Tab");
				break;
			}

			case 1:{
				// Log Screen View on Firebase
				BaseActivity activity = fragment.activity;
				String screen = SpellsFragment.class.getSimpleName();
				FirebaseAnalytics analytics = activity.firebaseAnalytics;
				if (analytics != null) {
					analytics.setCurrentScreen(activity, screen, null);
				}

				// Log Custom Event on Firebase
				fragment.activity.logEventWithAction("Select Tab", "SELECT_TROOPS", "Spell Selection Tab");
				break;
			}

			case 2:{
				// Log Screen View on Firebase
				BaseActivity activity = fragment.activity;
				String screen = ClanCastleFragment.class.getSimpleName();
				FirebaseAnalytics analytics = activity.firebaseAnalytics;
				if (analytics != null) {
					analytics.setCurrentScreen(activity, screen, null);
				}

				// Log Custom Event on Firebase
				fragment.activity.logEventWithAction("Select Tab", "SELECT_TROOPS", "CC Selection Tab");
				break;
			}
		}
	}

	@Override
	// Not used
	public void onPageScrollStateChanged(int state) {

	}
}
