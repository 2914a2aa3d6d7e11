// Stand-in for the Facebook SDK's Profile (not the real SDK): the current profile of the signed-in account.
package com.facebook;

public class Profile {

    private static Profile current;

    /** setCurrentProfile */
    public static void c(Profile profile) {
        current = profile;
    }
}
