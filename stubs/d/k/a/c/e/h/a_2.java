// Stand-in for Play services' Api under its obfuscated name (not the real library): only the
// options type Api.ApiOptions.NoOptions (d_2.c_2) is named by the app.
package d.k.a.c.e.h;

public final class a_2 {

    public interface d_2 {

        final class c_2 implements d_2 {
            private c_2() {
            }
        }
    }

    private a_2() {
    }
}
