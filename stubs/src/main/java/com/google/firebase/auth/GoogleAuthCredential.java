// Stand-in for Firebase Auth's GoogleAuthCredential: a Google ID token (and/or access token).
package com.google.firebase.auth;

/** Credential made from the ID token that Google's sign-in handed to the app. */
public class GoogleAuthCredential extends AuthCredential {
    public final String idToken;
    public final String accessToken;

    public GoogleAuthCredential(String idToken, String accessToken) {
        if ((idToken == null || idToken.isEmpty()) && (accessToken == null || accessToken.isEmpty())) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "google.com";
    }

    @Override
    public String getSignInMethod() {
        return "google.com";
    }
}
