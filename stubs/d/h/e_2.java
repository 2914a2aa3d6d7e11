// Stand-in for the Facebook SDK's CallbackManager (obfuscated name; not the real SDK).
package d.h;

public interface e_2 {
}
