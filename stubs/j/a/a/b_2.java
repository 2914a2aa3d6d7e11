// Stand-in for the popup-menu library's callback holder under its obfuscated name (not the real
// library).
package j.a.a;

public interface b_2 {

    /** Item click listener: gets the item's position in the popup and the item. */
    interface a_2 {
        boolean a(int position, j.a.a.a_2 item);
    }
}
