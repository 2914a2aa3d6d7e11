// Stand-in for React Native's PermissionListener (obfuscated name; not the real library).
package com.facebook.react.r0.b;

public interface g_2 {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
