// Stand-in for Firebase Auth (no Google servers here): signs a Google credential in locally and hands back its ID token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.zzad;
import com.google.firebase.auth.internal.zzx;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps the signed-in user ({@code f_3}, the name the app's callers use). Signing in with a Google
 * credential makes a user whose uid is derived from the ID token, and the user's ID token is that
 * Google ID token, which the replacement server checks. No one is signed in until then; a
 * credential of any other provider fails. A test may set {@link #failure} to make sign-ins fail.
 */
public class FirebaseAuth {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Set by a test: every sign-in and token request fails with it. */
    public static volatile Exception failure;

    /** The signed-in user, null when signed out. */
    public volatile FirebaseUser f_3;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The instance of the given Firebase app; this stand-in keeps one user for the one app. */
    public static FirebaseAuth getInstance(Object firebaseApp) {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return f_3;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Exception error = failure;
        if (error != null) {
            return Tasks.forException(error);
        }
        if (!(credential instanceof GoogleAuthCredential) || ((GoogleAuthCredential) credential).idToken == null) {
            return Tasks.forException(new IllegalArgumentException(
                    "Sign-in with " + (credential == null ? null : credential.getProvider()) + " is not available"));
        }
        String idToken = ((GoogleAuthCredential) credential).idToken;
        zzad user = new zzad(uidOf(idToken), credential.getProvider(), DEFAULT_APP_NAME, idToken);
        f_3 = user;
        return Tasks.forResult(new zzx(user));
    }

    /** Shrunk name of {@link #signInWithCredential(AuthCredential)}. */
    public Task<AuthResult> c(AuthCredential credential) {
        return signInWithCredential(credential);
    }

    /** The ID token of a signed-in user; fails for a user that is not (or no longer) signed in. */
    public Task<GetTokenResult> getAccessToken(FirebaseUser user, boolean forceRefresh) {
        Exception error = failure;
        if (error != null) {
            return Tasks.forException(error);
        }
        if (user == null || user != f_3 || !(user instanceof zzad)) {
            return Tasks.forException(new IllegalStateException("The user is not signed in."));
        }
        return Tasks.forResult(new GetTokenResult(((zzad) user).idToken));
    }

    /** Shrunk name of {@link #getAccessToken(FirebaseUser, boolean)}. */
    public Task<GetTokenResult> e(FirebaseUser user, boolean forceRefresh) {
        return getAccessToken(user, forceRefresh);
    }

    public void signOut() {
        f_3 = null;
    }

    /**
     * The uid is the first 14 bytes of the token's SHA-256 written as lowercase hex, 28
     * characters, so the same ID token always gives the same uid; real Firebase gets the uid from
     * its servers.
     */
    private static String uidOf(String idToken) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(idToken.getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder();
            for (int n = 0; n < 14; n++) {
                uid.append(String.format("%02x", digest[n]));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
