// Stand-in for Firebase Auth's internal user class (obfuscated name zzad, the name the app's callers use).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseUser;

/** The signed-in user: its uid, provider, the app it belongs to ({@code c}) and its ID token. */
public final class zzad extends FirebaseUser {
    public final String uid;
    public final String providerId;
    /** Name of the Firebase app the user belongs to. */
    public final String c;
    public final String idToken;

    public zzad(String uid, String providerId, String appName, String idToken) {
        this.uid = uid;
        this.providerId = providerId;
        this.c = appName;
        this.idToken = idToken;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }
}
