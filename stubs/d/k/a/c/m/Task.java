// Stand-in for Play services Tasks' Task as named inside the obfuscated package (not the real
// library). Sits between h_2 and the concrete i0.
package d.k.a.c.m;

public abstract class Task<TResult> extends h_2<TResult> {
}
