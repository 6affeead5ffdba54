/*
 * Signs in, then queries the migration provider's token URI with an encrypted check value. The
 * right value must return the stored token, encrypted and Base64-encoded; a wrong value or text
 * that is not Base64 must return no cursor.
 */
package com.calvenia.vpn.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import app.datacenter.store.AppConfig;

import com.calvenia.core.Secure;
import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** The login token handed to the app's next version, which proves itself with the check value. */
@RunWith(RobolectricTestRunner.class)
public class MigrationDataProviderTest {
    private static final Uri TOKEN = Uri.parse("content://com.calvenia.vpn.migrationdataprovider/token");

    private static Cursor ask(String check) {
        // The check value is passed as selectionArgs[0]; the projection, selection and sort order
        // are null.
        return RuntimeEnvironment.getApplication().getContentResolver().query(TOKEN, null, null, new String[]{check}, null);
    }

    @Test
    public void aCallerWithTheCheckValueGetsTheEncryptedTokenOthersNothing() throws Exception {
        ProgramRun.login("migrate@example.com", "secret123");
        // The check value is the fixed string encrypted with Secure and then Base64-encoded
        // without line breaks.
        String check = Base64.encodeToString(Secure.encryptBytes("zn@9=5TPT!>X]+,n".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        try (Cursor cursor = ask(check)) {
            assertTrue(cursor.moveToFirst());
            // Column 0 of the first row holds the token; decoding the Base64 and decrypting it
            // must give the stored token.
            byte[] token = Secure.decryptBytes(Base64.decode(cursor.getString(0), Base64.NO_WRAP));
            assertEquals(AppConfig.getSelfInfoStore().token, new String(token, StandardCharsets.UTF_8));
        }
        String wrong = Base64.encodeToString(Secure.encryptBytes("guess".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        // A wrong value and text that is not Base64 both give a null cursor rather than an
        // exception.
        assertNull(ask(wrong));
        assertNull(ask("not base64 at all"));
    }
}
