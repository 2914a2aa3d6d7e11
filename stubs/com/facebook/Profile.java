// Stand-in for the Facebook SDK's Profile (not the real SDK): nothing here reads the current profile,
// so setting it keeps nothing.
package com.facebook;

public class Profile {

    /** setCurrentProfile */
    public static void c(Profile profile) {
    }
}
