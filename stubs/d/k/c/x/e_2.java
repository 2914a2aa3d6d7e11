// Stand-in for Firebase Remote Config's setConfigSettings callable under its obfuscated name (not
// the real library): the settings change nothing here, so calling it does nothing.
package d.k.c.x;

import java.util.concurrent.Callable;

public class e_2 implements Callable<Void> {

    public e_2(f_2 remoteConfig, g_2 settings) {
    }

    @Override
    public Void call() {
        return null;
    }
}
