// Stand-in for Firebase Auth's AuthCredential: what a user signs in with.
package com.google.firebase.auth;

/** A sign-in credential of one provider. */
public abstract class AuthCredential {
    public abstract String getProvider();

    public abstract String getSignInMethod();
}
