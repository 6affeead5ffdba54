/*
 * Turns a set of LibraryVersion entries into one space-separated string of name/version pairs and
 * keeps that string beside a LinkedBuffer.
 */
package app.dispatch3;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionInfo {
   public final String versionString;
   public final LinkedBuffer provider;

   public LibraryVersionInfo(Set libraryVersions, LinkedBuffer provider) {
      this.versionString = formatVersions(libraryVersions);
      this.provider = provider;
   }

   /**
    * For example, entries a with 1.0 and b with 2.0 give a/1.0 b/2.0 in the set's iteration order,
    * an empty set gives an empty string, and a non-LibraryVersion element fails the cast.
    */
   public static String formatVersions(Set libraryVersions) {
      StringBuilder stringBuilder = new StringBuilder();
      Iterator iterator = libraryVersions.iterator();

      while(iterator.hasNext()) {
         LibraryVersion libraryVersion = (LibraryVersion)iterator.next();
         stringBuilder.append(libraryVersion.libraryName);
         stringBuilder.append('/');
         stringBuilder.append(libraryVersion.version);
         if (iterator.hasNext()) {
            stringBuilder.append(' ');
         }
      }

      return stringBuilder.toString();
   }
}
