// Stand-in for React Native's DefaultHardwareBackBtnHandler (obfuscated name; not the real library).
package com.facebook.react.r0.b;

public interface c_2 {

    /** invokeDefaultOnBackPressed */
    void b();
}
