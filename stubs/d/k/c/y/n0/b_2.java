// Stand-in for Firebase Storage's UploadTask.TaskSnapshot under its obfuscated name (not the real
// library): the state of an upload handed to progress listeners and as the upload's result. The app
// reads nothing from it.
package d.k.c.y.n0;

public class b_2 {

    public b_2() {
    }
}
