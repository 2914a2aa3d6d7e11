package app.listener;

/**
 * used by task to send result back to fragment
 */
public interface UiTarget {

}
