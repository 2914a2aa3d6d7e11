/*
 * Records a category choice on the post screen, storing the clicked row's name as category and its
 * index as categoryPosition.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;

public class StrategyPostItemClickListener  implements AdapterView.OnItemClickListener {

    public final StrategyPostActivity activity;
    public final String[] names;

    public StrategyPostItemClickListener(StrategyPostActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must lie within the names array, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        activity.category = names[position];
        activity.categoryPosition = position;
    }
}
