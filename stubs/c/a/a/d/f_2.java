// Stand-in for MaterialIntroView's MaterialIntroListener under its obfuscated name (not the real
// library): told the usage id of an intro overlay once the user has dismissed it.
package c.a.a.d;

public interface f_2 {

    void u(String materialIntroViewId);
}
