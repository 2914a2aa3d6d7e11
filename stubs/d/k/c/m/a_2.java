// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks under its obfuscated name (not the real
// library): the component type; the instance is a d.k.c.m.c.e_2.
package d.k.c.m;

public abstract class a_2 {
}
