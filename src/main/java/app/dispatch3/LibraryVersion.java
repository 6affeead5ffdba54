/*
 * Immutable name and version pair with value equality, where the constructor null-checks only the
 * version.
 */
package app.dispatch3;

import util.ExceptionFactory;

public final class LibraryVersion {
   public final String libraryName;
   public final String version;

   public LibraryVersion(String libraryName, String version) {
      this.libraryName = libraryName;
      // A null version throws at once, but equals and hashCode also dereference libraryName, so it
      // must not be null either.
      if (version != null) {
         this.version = version;
      } else {
         throw new NullPointerException("Null version");
      }
   }

   @Override
   public final boolean equals(Object obj) {
      boolean result = true;
      if (obj == this) {
         return true;
      } else {
         if (obj instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion)obj;
            if (this.libraryName.equals(other.libraryName) && this.version.equals(other.version)) {
               return result;
            }
         }

         result = false;
         return result;
      }
   }

   @Override
   public final int hashCode() {
      // Mixes both hashes with the multiplier 1000003, so two objects that are equal by equals
      // also get equal hashes.
      return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
   }

   @Override
   public final String toString() {
      // Builds LibraryVersion{libraryName=..., version=...} through a shared helper that appends
      // the version and the closing brace.
      return ExceptionFactory.appendAndBuild(new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName).append(", version="), this.version, "}");
   }
}
