/*
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt). A Play Games credential signs in a
 * user whose uid is derived from the server auth code, so it stays the same for the same player.
 */
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String uid = UUID.nameUUIDFromBytes(credential.serverAuthCode.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        currentUser = new FirebaseUser(uid);
        Log.i("FirebaseAuth", "signInWithCredential " + credential.provider + " uid=" + uid);
        return new Task<>(new AuthResult(), null);
    }

    /** Null when signed out. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
