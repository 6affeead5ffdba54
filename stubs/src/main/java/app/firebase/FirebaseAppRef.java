// Stand-in for Firebase's FirebaseApp (the name the app's callers use): one named Firebase app; no Firebase here.
package app.firebase;

/** A Firebase app by its name; FirebaseAuth's stand-in keeps one user for it. */
public final class FirebaseAppRef {
    public final String name;

    private FirebaseAppRef(String name) {
        this.name = name;
    }

    public static FirebaseAppRef getInstance(String name) {
        // This never throws, whereas FirebaseApp throws for names that were never initialized.
        return new FirebaseAppRef(name);
    }
}
