// Stand-in for MaterialDrawer's ImageHolder (not the real library): an image given as a drawable
// resource.
package d.q.d.w;

public class d_2 {
    public final int imageRes;

    public d_2(int imageRes) {
        this.imageRes = imageRes;
    }
}
