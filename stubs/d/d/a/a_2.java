// Stand-in for SwipeToLoadLayout's OnLoadMoreListener under its obfuscated name (not the real
// library): called when the user pulls up past the end of the list.
package d.d.a;

public interface a_2 {

    /** onLoadMore */
    void a();
}
