// Stand-in for Firebase Auth (the sign-in service is not rebuilt): see FirebaseAuth.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
