// Stand-in for Firebase platform info (not served from Maven Central): only the version extractor a library-version factory calls.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {
    private LibraryVersionComponent() {
    }

    /** Reads a library's version from a dependency of the container, such as the Context. */
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
