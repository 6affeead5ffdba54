// Stand-in for androidx.credentials' CredentialManager with the Google ID option (no Google account on this machine):
// it answers a Google ID-token credential only for the ID token a test sets in testIdToken, and otherwise fails as a
// device without a Google account does.
package androidx.credentials;

import android.content.Context;
import android.os.Bundle;

public final class CredentialManager {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    /** Set by a test: the Google ID token (a JWT whose payload names the account) the user picks. */
    public static volatile String testIdToken;

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /** Asks for a Google ID token credential (blocking form of getCredential). */
    public GetCredentialResponse getCredential(Context context) throws Exception {
        // This takes no GetCredentialRequest and throws a plain Exception, whereas androidx's
        // getCredential takes a request and fails with a GetCredentialException such as
        // NoCredentialException.
        String idToken = testIdToken;
        if (idToken == null) {
            throw new Exception("No credentials available");
        }
        Bundle data = new Bundle();
        data.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID", accountOf(idToken));
        data.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN", idToken);
        return new GetCredentialResponse(new CustomCredential(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data));
    }

    /** The account the ID token names (its payload's email, else its subject), else the token itself. */
    private static String accountOf(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            try {
                String json = new String(java.util.Base64.getUrlDecoder().decode(parts[1]), java.nio.charset.StandardCharsets.UTF_8);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(email|sub)\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
                if (m.find()) {
                    return m.group(2);
                }
            } catch (IllegalArgumentException e) {
                return idToken;
            }
        }
        return idToken;
    }
}
