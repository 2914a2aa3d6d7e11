// Stand-in for the Facebook SDK's Profile (not the real SDK): the current profile of the signed-in account.
package com.facebook;

import android.net.Uri;

public class Profile {

    private static Profile current;

    private final String id;
    private final String name;
    private final Uri photoUri;

    public Profile(String id, String name, Uri photoUri) {
        this.id = id;
        this.name = name;
        this.photoUri = photoUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    /** setCurrentProfile */
    public static void c(Profile profile) {
        current = profile;
    }

    public static Profile getCurrentProfile() {
        return current;
    }
}
