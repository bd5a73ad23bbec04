/*
 * Stand-in for Firebase Auth (com.google.firebase.auth, not served by any registry).
 * One provider's account linked to a user.
 */
package com.google.firebase.auth;

public class UserInfo {
    private final String uid;
    private final String providerId;
    private final String email;

    UserInfo(String uid, String providerId, String email) {
        this.uid = uid;
        this.providerId = providerId;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getEmail() {
        return email;
    }
}
