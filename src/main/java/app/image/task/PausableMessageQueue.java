/*
 * Wraps a Handler so that, while bypassQueue is false, messages sent through it are also recorded
 * as PendingMessages holding a copy and the target uptime. pause clears this handler's posted
 * messages but keeps the records with their remaining delays, and resume re-sends the copies after
 * those delays. Sends made while paused are recorded instead of posted. QueueHandler reaches its
 * owner through a WeakReference and neither posts nor dispatches once the owner is gone.
 */
package app.image.task;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PausableMessageQueue {
    public final QueueHandler handler;
    public final MessageList queue;
    public boolean bypassQueue;
    public volatile boolean paused;

    public PausableMessageQueue() {
        queue = new MessageList();
        handler = new QueueHandler(new WeakReference<>(this));
        bypassQueue = false;
        paused = false;
    }

    public PausableMessageQueue(Handler.Callback callback) {
        queue = new MessageList();
        handler = new QueueHandler(new WeakReference<>(this),
                callback);
        bypassQueue = false;
        paused = false;
    }

    public void pause() {
        if (paused) {
            // Ignore
            return;
        }
        this.paused = true;
        ArrayList<PendingMessage> queue = this.queue.clone();
        for (PendingMessage m : queue) {
            // The clone is shallow, so updating each entry here updates the recorded one; for
            // example, deliveryTime 5000 at uptime 4200 leaves 800 ms.
            m.remainingDelay =
                    m.deliveryTime - SystemClock.uptimeMillis();
        }
        queue.size();

        // Remove all remaining things from the queue
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every pending entry with this what is dropped from the list, as removeMessages clears every
     * posted message of that type.
     */
    public void cancelMessages(int messageType) {
        final MessageList queue = this.queue;
        // Loops over a snapshot so that removing from the live list does not raise
        // ConcurrentModificationException.
        for (PendingMessage m : new ArrayList<>(queue.items)) {
            if (messageType == m.copy.what) {
                m.recycle();
                queue.size();
                queue.items.remove(m);
            }
        }
        handler.removeMessages(messageType);
    }

    public void resume() {
        if (!paused) {
            // Ignore
            return;
        }
        this.paused = false;
        ArrayList<PendingMessage> queue = this.queue.clone();
        this.queue.size();
        // The list is emptied before re-sending because each re-send passes through
        // sendMessageAtTime and is recorded again as a fresh entry.
        this.queue.items.clear();

        for (PendingMessage m : queue) {
            // An entry whose time passed during the pause has a negative delay, for example -300,
            // which is raised to 0 so it is sent at once.
            m.remainingDelay =
                    Math.max(0, m.remainingDelay);
            handler.sendMessageDelayed(m.copy, m.remainingDelay);
        }

        queue.size();
    }

    public boolean postEmpty(int messageType) {
        return handler.sendEmptyMessage(messageType);
    }

    public static class QueueHandler extends Handler {
        public final WeakReference<PausableMessageQueue> owner;

        /**
         * The no-argument Handler constructor binds to the calling thread's Looper, so the queue
         * must be created on a thread that has one.
         */
        public QueueHandler(WeakReference<PausableMessageQueue> threadPool) {
            super();
            this.owner = threadPool;
        }

        public QueueHandler(WeakReference<PausableMessageQueue> threadPool, Callback callback) {
            super(callback);
            this.owner = threadPool;
        }

        @Override
        public boolean sendMessageAtTime(Message message, long uptimeMillis) {
            if (owner == null || owner.get() == null) {
                return false;
            }
            final PausableMessageQueue queue = owner.get();
            queue.queue.size();

            boolean dispatchNow = false;
            if (queue.bypassQueue) {
                dispatchNow = true;
            } else {
                PendingMessage p =
                        new PendingMessage(message,
                                uptimeMillis);
                // A send made while paused is recorded with its remaining delay but not posted,
                // and false is returned; resume posts it later.
                if (queue.paused) {
                    p.remainingDelay = p.deliveryTime - SystemClock.uptimeMillis();
                    // Queue everything -- we're paused
                    dispatchNow = true;
                }
                queue.queue.size();
                queue.queue.items.add(p);
            }
            return !dispatchNow && super.sendMessageAtTime(message, uptimeMillis);
        }

        @Override
        public void dispatchMessage(Message message) {
            if (owner == null || owner.get() == null) {
                return;
            }
            final PausableMessageQueue queue = owner.get();
            queue.queue.size();
            // Deliver only while neither bypassed nor paused, dropping the pending entry first
            boolean skip = true;
            if (!queue.bypassQueue && !queue.paused) {
                MessageList list = queue.queue;
                for (PendingMessage m : new ArrayList<>(list.items)) {
                    // Matches by instance against the message that was posted, then recycles the
                    // entry's copy, since a delivered message is not re-sent.
                    if (m.message == message) {
                        m.recycle();
                        list.size();
                        list.items.remove(m);
                        break;
                    }
                }
                skip = false;
            }
            // A dispatch while paused is skipped and its record kept, so resume sends it again.
            if (skip) return;
            super.dispatchMessage(message);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }

    public static class MessageList {
        public final ArrayList<PendingMessage> items;

        public MessageList() {
            items = new ArrayList<>();
        }

        public int size() {
            int result = items.size();
            return result;
        }

        @Override
        public ArrayList<PendingMessage> clone() {
            return (ArrayList<PendingMessage>) items.clone();
        }
    }

    public static class PendingMessage {
        public final long deliveryTime;
        public final Message message;
        public Message copy;
        public long remainingDelay;

        public PendingMessage(Message message, long deliveryTime) {
            this.message = message;
            // A copy is kept because the Looper recycles the posted message after delivery or
            // removal, while resume needs its contents to post it again.
            this.copy = Message.obtain(this.message);
            this.deliveryTime = deliveryTime;
        }

        public void recycle() {
            if (this.copy == null) {
                return;
            }
            // The null check is repeated inside the lock so two callers cannot recycle the same
            // copy twice; copy is null afterwards.
            synchronized (this) {
                if (this.copy != null) {
                    this.copy.recycle();
                    this.copy = null;
                }
            }
        }
    }
}
