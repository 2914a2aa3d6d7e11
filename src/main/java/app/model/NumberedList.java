/*
 * Builds a new list of Result values that pairs each string in items with its position, keeping
 * their order. Example: items a and b yield (1, a) and (2, b), and an empty items list yields an
 * empty result.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class NumberedList {
    public List<String> items = new ArrayList<>();

    public List<Result> numberedItems() {
        ArrayList<Result> result = new ArrayList<>();

        int index = 0;
        NumberedList numberedList = this;

        // numbering starts at 1
        while (index < numberedList.items.size()) {
            int next = index + 1;
            result.add(new Result(next, numberedList.items.get(index)));
            index = next;
        }

        return result;
    }
}
