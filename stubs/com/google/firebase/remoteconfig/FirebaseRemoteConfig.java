// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not the real library): the real-named
// getters, reading the same values as the obfuscated d.k.c.x.f_2 (see there).
package com.google.firebase.remoteconfig;

import d.k.c.x.f_2;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final f_2 config;

    private FirebaseRemoteConfig(f_2 config) {
        this.config = config;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(f_2.d());
        }
        return instance;
    }

    public String getString(String key) {
        return config.f(key);
    }

    public long getLong(String key) {
        return config.e(key);
    }
}
