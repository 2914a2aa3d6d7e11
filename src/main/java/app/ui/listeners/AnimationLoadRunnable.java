/*
 * Sizes the activity's image view to the cropper's aspect ratio, then starts an ImageLoadTask for
 * the image named by text, using the activity's imageWidth and imageHeight.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

import app.image.task.ImageLoadTask;

public class AnimationLoadRunnable implements Runnable {

	public final StrategyAnimationActivity activity;
	public final String text;

	public AnimationLoadRunnable(StrategyAnimationActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		// Both ratios are cast to int, so any fraction is dropped; for example 1.5 becomes 1.
		final int cropperWidth = (int) activity.imageCropper.getAspectRatioX();
		final int cropperHeight = (int) activity.imageCropper.getAspectRatioY();
		StrategyAnimationActivity.setImageViewRatio(activity, cropperWidth, cropperHeight);

		new ImageLoadTask(activity, activity, true).execute(text, Integer.valueOf(activity.imageWidth), Integer.valueOf(activity.imageHeight));
	}
}
