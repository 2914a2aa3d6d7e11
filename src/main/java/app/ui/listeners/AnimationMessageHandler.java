/*
 * Plays an animation on the activity one frame at a time. Each message either adds the GridSlot at
 * currentFrame to the sticker view and moves the index forward, or steps back by removing one
 * sticker. Message 1 reposts itself every 600 ms, so a single send plays through all remaining
 * frames. Message 2 adds exactly one frame, and message 3 undoes one. currentFrame lives on the
 * activity and is the only cursor into phaseFrames, so any other code that changes it also moves
 * this playback.
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;
import com.elririx.clashgear.views.AnimatedStickerView;

import app.model.GridSlot;
import app.model.Troop;

import io.desarrollar.clashgear.R;

public class AnimationMessageHandler implements Handler.Callback {

	public final StrategyAnimationActivity activity;

	public AnimationMessageHandler(StrategyAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			// Drop the next item and schedule the following one
			case 1:
				if (activity.currentFrame < activity.phaseFrames.size()) {
					Log.e(StrategyAnimationActivity.TAG, "handleMessage: WHAT_DROP_ITEM : " + activity.currentFrame);
					GridSlot gridSlot = activity.phaseFrames.get(activity.currentFrame);
					activity.stickerView.addSticker(gridSlot);
					activity.currentFrame++;

					// This repost keeps the loop running. With 3 frames left, the messages at 600
					// and 1200 ms drop the other two frames, and the one at 1800 ms reaches the
					// end branch.
					activity.animationController.handler.sendEmptyMessageDelayed(1, 600L);
				} else {
					// No message is posted from this branch, so the loop stops here and the
					// controls go back to their play state.
					activity.fullscreenActive = true;
					activity.playButton.setVisibility(View.VISIBLE);
					activity.pauseButton.setVisibility(View.GONE);
					activity.playHidden.setVisibility(View.VISIBLE);
					activity.pauseHidden.setVisibility(View.GONE);

					Toast.makeText(activity, activity.getString(R.string.toast_animation_end_text), Toast.LENGTH_SHORT).show();
				}
				break;
			// Drop a single next item
			case 2:
				if (activity.currentFrame < activity.phaseFrames.size()) {
					Log.i(StrategyAnimationActivity.TAG, "handleMessage: WHAT_DROP_NEXT_ITEM : " + activity.currentFrame);
					GridSlot gridSlot = activity.phaseFrames.get(activity.currentFrame);
					activity.stickerView.addSticker(gridSlot);
					activity.currentFrame++;
				} else {
					activity.fullscreenActive = true;
					activity.playButton.setVisibility(View.VISIBLE);
					activity.pauseButton.setVisibility(View.GONE);
					activity.playHidden.setVisibility(View.VISIBLE);
					activity.pauseHidden.setVisibility(View.GONE);

					Toast.makeText(activity, activity.getString(R.string.toast_animation_end_text), Toast.LENGTH_SHORT).show();
				}
				break;
			// Remove the last dropped item
			case 3:
				// Accepts currentFrame from 1 up to size. For example, with 4 frames and
				// currentFrame 4, the index becomes 3 and the sticker at index 3 is removed if it
				// exists.
				if (activity.currentFrame > 0 && activity.currentFrame < activity.phaseFrames.size() + 1) {
					activity.currentFrame--;
					Log.d(StrategyAnimationActivity.TAG, "handleMessage: WHAT_DROP_PREV_ITEM " + activity.currentFrame);
					AnimatedStickerView stickerView = activity.stickerView;
					int index = activity.currentFrame;
					if (index > -1 && index < stickerView.stickerItems.size()) {
						// Arrows are not counted in stickerCounter, so only a non-arrow removal
						// decrements it.
						if (stickerView.stickerItems.get(index).troop.type != Troop.TroopType.ARROW) {
							stickerView.stickerCounter--;
						}
						stickerView.stickerItems.remove(index);
						stickerView.invalidate();
					}
				}
				break;
		}

		// Returning false lets the Handler run its own handleMessage as well.
		return false;
	}
}
