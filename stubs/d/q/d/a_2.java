// Stand-in for MaterialDrawer's AccountHeader (not the real library): the header built from an
// account-header builder.
package d.q.d;

public class a_2 {
    public final b_2 a;

    public a_2(b_2 builder) {
        a = builder;
    }
}
