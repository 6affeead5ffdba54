/*
 * Initialises Secure with the application, then checks that encryption changes the bytes and that
 * decryption restores them. It also checks the empty and null cases.
 */
package com.calvenia.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native cipher (secure_jni) as Secure loads it inside the Robolectric sandbox. */
@RunWith(RobolectricTestRunner.class)
public class SecureTest {

    @Test
    public void encryptThenDecryptGivesTheDataBackAndNullOrEmptyAreHandledInJava() throws Exception {
        // init takes the application context before any encrypt or decrypt call.
        Secure.init(RuntimeEnvironment.getApplication());
        byte[] plain = "account=a%40b.c&password=secret".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = Secure.encryptBytes(plain);
        assertFalse(Arrays.equals(plain, cipher));
        assertArrayEquals(plain, Secure.decryptBytes(cipher));

        byte[] empty = new byte[0];
        // Empty input comes back as the same array object, not a copy, and null is refused with
        // IllegalArgumentException in both directions.
        assertSame(empty, Secure.encryptBytes(empty));
        assertSame(empty, Secure.decryptBytes(empty));
        assertThrows(IllegalArgumentException.class, () -> Secure.encryptBytes(null));
        assertThrows(IllegalArgumentException.class, () -> Secure.decryptBytes(null));
    }
}
