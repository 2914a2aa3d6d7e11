/*
 * Footer for a swipe-to-load-more layout that swaps a label, a progress bar and a success icon as
 * the base layout calls its pull, load and completion callbacks. The three views are looked up in
 * onFinishInflate, so every callback needs inflation to have finished first. footerHeight is the
 * pull distance that flips the prompt from swiping to releasing.
 */
package com.elririx.clashgear.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;

import io.desarrollar.clashgear.R;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    public TextView loadMoreText;
    public ImageView successIcon;
    public ProgressBar loadingProgress;
    public int footerHeight;

    public ClassicLoadMoreFooterView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        // Threshold in pixels for the release prompt in onMove.
        this.footerHeight = getResources().getDimensionPixelOffset(R.dimen.swipe_load_more_footer_height);
    }

    @Override
    public void onLoadMore() {
        loadMoreText.setText("Loading More...");
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        loadingProgress.setVisibility(View.GONE);
        successIcon.setVisibility(View.VISIBLE);
        loadMoreText.setText("Complete");
    }

    @Override
    public void onMove(int offset, boolean finished, boolean automatic) {
        // Text changes only while the drag is still in progress; both icons are hidden so only the
        // prompt shows.
        if(!finished){
            successIcon.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            // Offset is negative while pulling up
            if(-offset >= this.footerHeight){
                loadMoreText.setText("Release To Load More");
            } else {
                loadMoreText.setText("Swipe To Load More");
            }
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onReset() {
        // Clears the success icon left over from the last completion.
        successIcon.setVisibility(View.GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout, or findViewById returns null and the
        // callbacks throw.
        loadMoreText = (TextView)findViewById(R.id.tvLoadMore);
        successIcon = (ImageView)findViewById(R.id.ivSuccess);
        loadingProgress = (ProgressBar)findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare() {
        successIcon.setVisibility(View.GONE);
    }
}
