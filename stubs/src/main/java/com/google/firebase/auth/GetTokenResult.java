// Stand-in for Firebase Auth's GetTokenResult: a signed-in user's ID token.
package com.google.firebase.auth;

/** The ID token the app hands to its server to prove the sign-in. */
public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
