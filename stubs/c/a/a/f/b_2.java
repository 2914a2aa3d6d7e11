// Stand-in for MaterialIntroView's Focus enum under its obfuscated name (not the real library):
// how much of the target the highlight covers. MINIMUM: a circle fitting the target's shorter side.
package c.a.a.f;

public enum b_2 {
    MINIMUM
}
