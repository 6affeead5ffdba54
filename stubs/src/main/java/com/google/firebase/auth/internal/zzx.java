// Stand-in for Firebase Auth's internal AuthResult class (obfuscated name zzx, the name the app's callers use).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

/** A sign-in's result; {@code a} is the signed-in user. */
public final class zzx implements AuthResult {
    public final zzad a;

    public zzx(zzad user) {
        this.a = user;
    }

    @Override
    public FirebaseUser getUser() {
        return a;
    }
}
