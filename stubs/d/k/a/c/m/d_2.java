// Stand-in for Play services Tasks' OnCompleteListener under its obfuscated name (not the real library).
// The real-named com.google.android.gms.tasks.OnCompleteListener extends this one.
package d.k.a.c.m;

public interface d_2<TResult> {

    void a(h_2<TResult> task);
}
