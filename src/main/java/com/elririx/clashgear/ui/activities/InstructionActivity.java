/*
 * Shows one of two instruction screens chosen by the integer extra EXTRA_INSTRUCTION_CODE. It then
 * records the screen view, adds to the ad show count, and gives the close image a grey 24 dp
 * close-circle icon whose click is handled by InstructionCloseClickListener.
 */
package com.elririx.clashgear.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import app.ui.listeners.InstructionCloseClickListener;
import com.mikepenz.iconics.IconicsDrawable;

import io.desarrollar.clashgear.R;

public class InstructionActivity extends BaseActivity {

    public static final String TAG = InstructionActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int option = getIntent().getIntExtra("EXTRA_INSTRUCTION_CODE", 1);
        // Code 11 picks the new-strategy layout and code 22 the new-request layout. Other codes,
        // including the default 1, set no content view.
        switch (option) {
            case 11:
                setContentView(R.layout.activity_new_strategy_instructions);
                break;
            case 22:
                setContentView(R.layout.activity_new_request_instructions);
                break;
        }

        String screenName = TAG;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(this, screenName, null/* class override */);
        }

        incrementAdShowCount();

        ImageView closeImage = findViewById(R.id.iv_close_screen);

        IconicsDrawable downloadIcon = new IconicsDrawable(this);
        downloadIcon.icon(MaterialDesignIconic.Icon.gmi_close_circle_o);
        downloadIcon.color(getResources().getColor(R.color.grey50));
        downloadIcon.sizeDp(24);

        closeImage.setImageDrawable(downloadIcon);
        closeImage.setOnClickListener(new InstructionCloseClickListener(this));
    }
}
