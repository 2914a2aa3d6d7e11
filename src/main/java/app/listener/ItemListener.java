/*
 * Callback that delivers either a single ListItem or a whole list of them.
 */
package app.listener;

import app.model.ListItem;

import java.util.List;

public interface ItemListener {
    void onItem(ListItem item);
    void onItems(List<ListItem> item);
}
