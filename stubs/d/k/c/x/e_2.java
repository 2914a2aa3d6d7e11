// Stand-in for Firebase Remote Config's setConfigSettings callable under its obfuscated name (not
// the real library): applies the settings to the instance when called.
package d.k.c.x;

import java.util.concurrent.Callable;

public class e_2 implements Callable<Void> {

    private final f_2 remoteConfig;
    private final g_2 settings;

    public e_2(f_2 remoteConfig, g_2 settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.setSettings(settings);
        return null;
    }
}
