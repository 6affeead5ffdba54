/*
 * Request tag whose flag tells CryptoInterceptor whether to encrypt that exchange.
 */
package app.network;

public final class EncryptTag {
    public final boolean encrypt;
    public EncryptTag(boolean encrypt) { this.encrypt = encrypt; }
}
