// Stand-in for MaterialIntroView's FocusGravity enum under its obfuscated name (not the real
// library): where on the target the highlight sits. CENTER: on the target's centre.
package c.a.a.f;

public enum c_2 {
    CENTER
}
