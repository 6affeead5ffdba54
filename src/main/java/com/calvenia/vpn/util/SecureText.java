/*
 * Turns a Base64 (no-wrap) string into text by decrypting the decoded bytes with Secure and
 * reading them as UTF-8. Malformed Base64 or a decryption failure yields null.
 */
package com.calvenia.vpn.util;

import android.util.Base64;

import com.calvenia.core.Secure;

import java.nio.charset.StandardCharsets;

public abstract class SecureText {
	public static String decryptString(String string) {
		try {
			byte[] bytes = Secure.decryptBytes(Base64.decode(string, Base64.NO_WRAP));
			return new String(bytes, StandardCharsets.UTF_8);
		} catch (Secure.CryptoException | IllegalArgumentException e) {
			return null;
		}
	}
}
