// Stand-in for Firebase Auth's UserInfo (not the real library): one provider entry of a user.
package com.google.firebase.auth;

public interface UserInfo {

    String getProviderId();
}
