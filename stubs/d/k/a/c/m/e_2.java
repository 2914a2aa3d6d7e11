// Stand-in for Play services Tasks' OnFailureListener under its obfuscated name (not the real library).
package d.k.a.c.m;

public interface e_2 {

    void onFailure(Exception exception);
}
