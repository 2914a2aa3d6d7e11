// Stand-in for Firebase Storage's OnProgressListener under its obfuscated name (not the real
// library): told the task's snapshot as an upload progresses.
package d.k.c.y;

public interface k_2<ProgressT> {

    void a(ProgressT snapshot);
}
