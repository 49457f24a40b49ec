// Stand-in for Firebase Auth (the sign-in service is not rebuilt): see FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String providerId;

    FirebaseUser(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderId() {
        return providerId;
    }
}
