// Stand-in for Firebase's AnalyticsConnector under its obfuscated name (not the real library): type
// only; the Dynamic Links stand-in runs without one.
package d.k.c.h.a;

public interface a_2 {
}
