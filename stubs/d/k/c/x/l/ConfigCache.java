// Stand-in for Firebase Remote Config's config cache client (not the real library; chain-only type,
// the app only calls e(..) on it): keeps one container, here the defaults.
package d.k.c.x.l;

import d.k.a.c.m.h_2;

public class ConfigCache {

    private f_2 container;

    /** put: stores the container and completes with it. */
    public synchronized h_2<f_2> e(f_2 configs) {
        container = configs;
        return d.k.a.c.e.k.r.a_2.s0(configs);
    }

    /** The stored container, or null. */
    public synchronized f_2 current() {
        return container;
    }
}
