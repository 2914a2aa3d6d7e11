/*
 * Holds the uploaded-strategy fragment for the strategy adapter's actions. StrategyDeleteListener
 * reaches the activity and its strategy service through this field.
 */
package app.ui.listeners2;

import com.elririx.clashgear.ui.fragments.UploadedStrategyFragment;

import app.ui.list.UploadedStrategyAdapter;

public class UploadedStrategyCallback implements UploadedStrategyAdapter.StrategyActionListener {

    public final UploadedStrategyFragment fragment;

    public UploadedStrategyCallback(UploadedStrategyFragment fragment) {
        this.fragment = fragment;
    }
}
