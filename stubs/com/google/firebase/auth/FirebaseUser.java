/*
 * Stand-in for Firebase Auth (com.google.firebase.auth, not served by any registry).
 * A user is named by its provider and that provider's token: the same pair, the same uid.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class FirebaseUser {
    private final String uid;
    private final List<UserInfo> providerData;

    FirebaseUser(String provider, String token) {
        uid = UUID.nameUUIDFromBytes((provider + ":" + token).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 28);
        String providerUid = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString();
        providerData = Collections.singletonList(new UserInfo(providerUid, provider, null));
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public String getProviderId() {
        return "firebase";
    }

    public String getTenantId() {
        return null;
    }

    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }

    /**
     * A fresh ID token for this user on every call.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(uid + "." + UUID.randomUUID()));
    }

    /**
     * Deletes this account; it stops being the current user.
     */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().removeUser(this);
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "FirebaseUser{" + uid + ", " + providerData.get(0).getProviderId() + "}";
    }
}
