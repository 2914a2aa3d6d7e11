/*
 * Returns from the army screen by popping the host activity's fragment back stack; popBackStack
 * queues the pop rather than running it immediately.
 */
package app.ui.listeners2;

import android.view.View;

import com.elririx.clashgear.ui.fragments.ArmyFragment;

public class ArmyBackClickListener implements View.OnClickListener {
    public final ArmyFragment fragment;

    public ArmyBackClickListener(ArmyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.getSupportFragmentManager().popBackStack();
    }
}
