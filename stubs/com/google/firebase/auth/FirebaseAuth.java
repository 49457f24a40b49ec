// Stand-in for Firebase Auth (the sign-in service is not rebuilt). Signing in with a
// credential that holds a token completes a real Task with the signed-in user, which
// getCurrentUser holds until signOut; a credential without a token fails the Task.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("credential has no id token"));
        }
        FirebaseUser user = new FirebaseUser(credential.getProvider());
        currentUser = user;
        Log.d("FirebaseAuth", "signed in with " + credential.getProvider());
        return Tasks.forResult(() -> user);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
