// Stand-in for FlycoTabLayout's CustomTabEntity (not the real library): one tab of a
// CommonTabLayout, with its title and the icons shown when it is selected and when it is not.
package d.i.a.f;

public interface a_2 {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
