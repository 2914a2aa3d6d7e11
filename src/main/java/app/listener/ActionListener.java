/*
 * Callback pair signalling that some operation has started and stopped.
 */
package app.listener;

public interface ActionListener {
    void onStart();
    void onStop();
}
