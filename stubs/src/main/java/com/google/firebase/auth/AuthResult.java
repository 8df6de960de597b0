// Stand-in for Firebase's AuthResult (in-memory, for running the app without Firebase).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
