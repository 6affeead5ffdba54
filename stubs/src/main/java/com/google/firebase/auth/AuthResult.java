// Stand-in for Firebase Auth's AuthResult: the outcome of a successful sign-in.
package com.google.firebase.auth;

/** Holds the user a sign-in produced. */
public interface AuthResult {
    FirebaseUser getUser();
}
