// Stand-in for React Native's ReactApplication (not the real library): the Application that owns the host.
package com.facebook.react;

public interface ReactApplication {

    /** getReactNativeHost */
    ReactNativeHost a();
}
