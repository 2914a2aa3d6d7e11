// Stand-in for Play services Tasks' SuccessContinuation under its obfuscated name (not the real
// library): used by h_2.t(g_2), i.e. onSuccessTask.
package d.k.a.c.m;

public interface g_2<TResult, TContinuationResult> {

    h_2<TContinuationResult> a(TResult result) throws Exception;
}
