// Stand-in for FlycoTabLayout's OnTabSelectListener (not the real library).
package d.i.a.f;

public interface b_2 {
    /** A tab other than the current one was tapped and is now selected. */
    void b(int position);

    /** The current tab was tapped again. */
    void a(int position);
}
