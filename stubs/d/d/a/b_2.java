// Stand-in for SwipeToLoadLayout's OnRefreshListener under its obfuscated name (not the real
// library): called when the user pulls down at the top of the list.
package d.d.a;

public interface b_2 {

    void onRefresh();
}
