// Stand-in for Firebase Auth's internal user-info record (not the real library; obfuscated field
// names as the app reads them): a = uid, b = provider id, c = display name, d = photo URL, f = email.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.UserInfo;

public final class zzt implements UserInfo {

    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final String f;

    public zzt(String uid, String providerId, String displayName, String photoUrl, String email) {
        a = uid;
        b = providerId;
        c = displayName;
        d = photoUrl;
        f = email;
    }

    @Override
    public String getProviderId() {
        return b;
    }
}
