/*
 * Stand-in for Firebase Auth (com.google.firebase.auth, not served by any registry).
 * The signed-in user stays current until signOut() or delete(); no server is asked.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Fails for a credential without a token; else that provider's user for the token signs in.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given " + credential.provider + " credential has no token"));
        }
        currentUser = new FirebaseUser(credential.provider, credential.token);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    /**
     * The provider's web sign-in is not here: the device's own account with that provider signs
     * in (its ANDROID_ID stands for the account).
     */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        String account = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return signInWithCredential(new AuthCredential(provider.getProviderId(), account));
    }

    public void signOut() {
        currentUser = null;
    }

    void removeUser(FirebaseUser user) {
        if (currentUser != null && currentUser.getUid().equals(user.getUid())) {
            currentUser = null;
        }
    }
}
