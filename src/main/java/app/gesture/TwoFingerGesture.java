/*
 * Tracks how the centroid of all touch pointers moves. onMove keeps its own copy of the incoming
 * event and reads the pressure at each event's action index. It then compares the incoming
 * centroid with the centroid of previousEvent, which onMove reads but never sets, so previousEvent
 * must be assigned before the first call. The difference goes into delta and is added to
 * totalTranslation. When the two events have different pointer counts, the difference is forced to
 * zero so that a finger being added or lifted does not count as movement.
 */
package app.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class TwoFingerGesture extends TouchGesture {

    public interface Listener {

    }
    public static class DefaultListener implements Listener {

    }

    /**
     * Shared instance: delta may point at it, so writing into delta's fields would change ZERO for
     * every gesture.
     */
    public static final PointF ZERO = new PointF();

    public final Listener listener;
    public PointF totalTranslation = new PointF();
    public PointF delta = new PointF();
    public PointF previousFocus;
    public PointF focus;

    public TwoFingerGesture(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Averages every pointer's coordinates, so pointers at (0,0) and (100,50) give (50,25).
     */
    public final PointF computeCentroid(MotionEvent event) {
        int pCount = event.getPointerCount();
        float sumX = 0;
        float sumY = 0;

        for (int i = 0; i < pCount; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }

        return new PointF(sumX / pCount, sumY / pCount);
    }

    public void onMove (MotionEvent e) {

        MotionEvent current = previousEvent;
        // Cleanup previous event and keep new reference.
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        // Copy the event, because the caller's event may be recycled after this call; the previous
        // copy is recycled first so the old event goes back to the pool.
        currentEvent = MotionEvent.obtain(e);

        long timeDelta = e.getEventTime() - current.getEventTime();

        // Set previous event pressures
        int prevActionIndex = current.getActionIndex();
        previousPressure = current.getPressure(prevActionIndex);
        currentPressure = e.getPressure(e.getActionIndex());
        current = previousEvent;

        // Compute centroid

        this.focus = computeCentroid(e);
        this.previousFocus = computeCentroid(current);

        PointF fDelta;

        // Check if two-finger gesture has changed
        if (e.getPointerCount() != current.getPointerCount()) {
            // Set to zero vector if pinching has just started or stopped.
            fDelta = ZERO;
        } else {
            // Get difference between prevous and current focus points
            fDelta = new PointF(focus.x - previousFocus.x, focus.y - previousFocus.y);;
        }
        this.delta = fDelta;
        totalTranslation.x += delta.x;
        totalTranslation.y += delta.y;

    }
}
