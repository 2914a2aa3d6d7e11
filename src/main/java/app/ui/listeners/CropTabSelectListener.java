/*
 * Reacts to the ratio tabs of the crop screen. a only logs the position. b records the tab index,
 * sets ratioX and ratioY for tabs 0 to 4, and applies ratioX / ratioY as the crop view's target
 * aspect ratio before refitting the image to the crop bounds.
 */
package app.ui.listeners;

import android.util.Log;

import com.elririx.clashgear.ui.activities.CropImageActivity;

import d.i.a.f.b_2;

public class CropTabSelectListener implements b_2 {

    public final CropImageActivity activity;

    public CropTabSelectListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        Log.i(CropImageActivity.TAG, "onTabReselect : position: " + position);
    }

    @Override
    public void b(int position) {
        Log.i(CropImageActivity.TAG, "onTabSelect : position: " + position);
        // position must be a valid index into ratioNames. Positions above 4 update
        // selectedRatioIndex but keep the previous ratioX and ratioY.
        String ratioText = activity.ratioNames[position];
        Log.i(CropImageActivity.TAG, "setRatio: index: " + position + " ratioText: " + ratioText);
        // The index is stored before the switch, so CropDoneClickListener saves it even for
        // positions the switch does not match.
        activity.selectedRatioIndex = position;
        switch (position) {
            case 0:
                activity.ratioX = 16.0F;
                activity.ratioY = 9.0F;
                activity.logEventWithAction("Set Ratio", "Cropper", "set ratio: 16:9");
                break;
            case 1:
                activity.ratioX = 8.0F;
                activity.ratioY = 5.0F;
                activity.logEventWithAction("Set Ratio", "Cropper", "set ratio: 8:5");
                break;
            case 2:
                activity.ratioX = 3.0F;
                activity.ratioY = 2.0F;
                activity.logEventWithAction("Set Ratio", "Cropper", "set ratio: 3:2");
                break;
            case 3:
                activity.ratioX = 7.0F;
                activity.ratioY = 5.0F;
                activity.logEventWithAction("Set Ratio", "Cropper", "set ratio: 7:5");
                break;
            case 4:
                activity.ratioX = 4.0F;
                activity.ratioY = 3.0F;
                activity.logEventWithAction("Set Ratio", "Cropper", "set ratio: 4:3");
                break;
        }
        // Float division of the stored pair: tab 2 gives 3 / 2 = 1.5 and tab 0 gives 16 / 9, about
        // 1.78.
        float aspectRatio = activity.ratioX / activity.ratioY;
        Log.i(CropImageActivity.TAG, "setRatio: ratioX: " + activity.ratioX + " ratioY: " + activity.ratioY
                + " aspectRatio: " + aspectRatio);
        activity.cropImageView.setTargetAspectRatio(aspectRatio);
        // Runs after the new ratio is set, so the image is fitted against the updated crop bounds.
        activity.cropImageView.setImageToWrapCropBounds();
    }
}
