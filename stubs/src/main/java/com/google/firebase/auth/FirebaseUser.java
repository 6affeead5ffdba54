// Stand-in for Firebase Auth's FirebaseUser: a signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/** A user of one Firebase app, with the ID token of the credential it signed in with. */
public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getProviderId();

    /** Asks this user's FirebaseAuth for a fresh ID token. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return FirebaseAuth.getInstance().getAccessToken(this, forceRefresh);
    }
}
