package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.elririx.clashgear.ui.activities.MyUploadsActivity;

/**
 * Only page selection is handled; scroll callbacks are ignored. pagerAdapter.tabTitles needs an entry
 * for every page.
 */
public class MyUploadsPageChangeListener implements ViewPager.OnPageChangeListener {

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Private Members
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    private final MyUploadsActivity activity;

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    public MyUploadsPageChangeListener(MyUploadsActivity activity) {
        this.activity = activity;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // OnPageChangeListener Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        // Every selection counts toward the ad show count, including returning to a page already
        // seen.
        activity.incrementAdShowCount();

        // update screen name for current visible page of ViewPager
        activity.setScreenName(activity.pagerAdapter.tabTitles[position]);
    }
}
