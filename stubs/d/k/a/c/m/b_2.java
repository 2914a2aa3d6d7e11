// Stand-in for Play services Tasks' Continuation under its obfuscated name (not the real library):
// used by h_2.k(Executor, b_2), i.e. continueWith.
package d.k.a.c.m;

public interface b_2<TResult, TContinuationResult> {

    TContinuationResult then(h_2<TResult> task) throws Exception;
}
