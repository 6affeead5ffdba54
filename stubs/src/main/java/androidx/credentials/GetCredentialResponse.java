// Stand-in for androidx.credentials (Credential Manager): the answer to a credential request.
package androidx.credentials;

public final class GetCredentialResponse {
    public final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }
}
