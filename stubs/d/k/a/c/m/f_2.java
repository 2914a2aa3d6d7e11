// Stand-in for Play services Tasks' OnSuccessListener under its obfuscated name (not the real library).
// The real-named com.google.android.gms.tasks.OnSuccessListener extends this one.
package d.k.a.c.m;

public interface f_2<TResult> {

    void b(TResult result);
}
