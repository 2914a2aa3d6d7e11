// Stand-in for MaterialIntroView's ShapeType enum under its obfuscated name (not the real library):
// CIRCLE highlights with a circle (c.a.a.f.a_2); no shape set means a rectangle (c.a.a.f.d_2).
package c.a.a.f;

public enum f_2 {
    CIRCLE
}
