/*
 * Base state for touch gestures: it holds copies of the gesture's start event and latest event
 * with their pressures. reset recycles both copies, sets them to null and clears inProgress. The
 * Context argument is not used.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchGesture {

    // Gesture start events
    public MotionEvent previousEvent;
    public float previousPressure;

    // Gesture progress events
    public MotionEvent currentEvent;
    public float currentPressure;

    public boolean inProgress;

    public TouchGesture(Context context) {
    }

    public void reset() {
        // Cleanup previous gestures.
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        inProgress = false;
    }

}
