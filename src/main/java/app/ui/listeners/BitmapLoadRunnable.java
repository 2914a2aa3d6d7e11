/*
 * Does the same sizing and loading as the text-based runnable, but loads baseImageUri. imageWidth
 * and imageHeight are read when run executes, not when the runnable is constructed.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

import app.image.task.ImageLoadTask;

public class BitmapLoadRunnable implements Runnable {

	public final StrategyAnimationActivity activity;

	public BitmapLoadRunnable(StrategyAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final int cropperWidth = (int) activity.imageCropper.getAspectRatioX();
		final int cropperHeight = (int) activity.imageCropper.getAspectRatioY();
		StrategyAnimationActivity.setImageViewRatio(activity, cropperWidth, cropperHeight);

		new ImageLoadTask(activity, activity, true).execute(activity.baseImageUri, activity.imageWidth, activity.imageHeight);
	}
}
