/*
 * ContentProvider that answers one kind of read only: a query on the "token" path under the
 * authority built from the package name. It returns the stored login token, encrypted and
 * Base64-encoded, in a cursor with one row and one column. Insert, delete and update change
 * nothing. The query returns null when the check value does not match, the URI does not match, the
 * token is empty or encryption fails.
 */
package com.calvenia.vpn.provider;

import app.datacenter.store.AppConfig;

import app.account.ApiClient;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.calvenia.core.Secure;
import com.calvenia.vpn.util.SecureText;

import java.nio.charset.StandardCharsets;

public class MigrationDataProvider extends ContentProvider {
   /**
    * -1 is UriMatcher.NO_MATCH, the code returned for any URI that was never registered.
    */
   public static final UriMatcher uriMatcher = new UriMatcher(-1);

   @Override
   public final int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public final String getType(Uri uri) {
      if (uriMatcher.match(uri) == 1) {
         return "vnd.android.cursor.itemtoken";
      } else {
         return null;
      }
   }

   @Override
   public final Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   @Override
   public final boolean onCreate() {
      // If there is no context, no URI is registered, so every match and every query returns null.
      if (this.getContext() != null) {
         String packageName = this.getContext().getPackageName();
         StringBuilder authority = new StringBuilder();
         authority.append(packageName);
         authority.append(".migrationdataprovider");
         uriMatcher.addURI(authority.toString(), "token", 1);
      }

      return true;
   }

   @Override
   public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      // The first selection argument must carry the expected check value.
      if (selectionArgs == null || selectionArgs.length == 0 || !"zn@9=5TPT!>X]+,n".equals(SecureText.decryptString(selectionArgs[0]))) {
         return null;
      }

      // Only code 1, the "token" path registered in onCreate, is served.
      if (uriMatcher.match(uri) != 1) {
         return null;
      } else {
         ApiClient.getInstance().getClass();
         String token = AppConfig.getSelfInfoStore().token;
         if (TextUtils.isEmpty(token)) {
            return null;
         } else {
            String encoded = null;

            try {
               // Flag 2 is Base64.NO_WRAP, so the value is one line with no line breaks.
               encoded = Base64.encodeToString(Secure.encryptBytes(token.getBytes(StandardCharsets.UTF_8)), 2);
            } catch (Secure.CryptoException e) {
               // A failed encryption leaves the value empty.
            }

            // This check covers both a failed encryption, which leaves the value null, and an
            // empty result.
            if (TextUtils.isEmpty(encoded)) {
               return null;
            } else {
               MatrixCursor cursor = new MatrixCursor(new String[]{"token"});
               cursor.addRow(new Object[]{encoded});
               return cursor;
            }
         }
      }
   }

   @Override
   public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }
}
