// Stand-in for MaterialDrawer's MiniDrawer (not the real library): a collapsed drawer showing only
// icons, tied to an account header.
package d.q.d;

public class m_2 {
    public a_2 a;
}
