/*
 * Callback that hands a single String result to its listener.
 */
package app.listener;

public interface TextListener {
    void onText(String text);
}
