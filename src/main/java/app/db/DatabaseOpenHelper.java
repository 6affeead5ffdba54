/*
 * Opens the named database lazily: the LazyValue builds the DatabaseImpl on the first
 * getConnection. close and the WAL setter check for an existing instance so that neither forces
 * that build.
 */
package app.db;

import app.callbacks.SupplierCallback;
import app.lazy.LazyState;
import app.lazy.LazyValue;
import app.sqlite.OpenHelper;
import app.storage.DatabaseCallback;

import android.app.Application;
import android.content.Context;

public final class DatabaseOpenHelper implements OpenHelper {
    public boolean walEnabled;
    public final Context context;
    public final String name;
    public final DatabaseCallback configuration;
    public final LazyValue lazyDatabase;

    public DatabaseOpenHelper(Application application, String name, DatabaseCallback configuration) {
        context = application;
        this.name = name;
        this.configuration = configuration;
        // Creating the database waits until the first getValue call on this LazyValue.
        lazyDatabase = new LazyValue(new SupplierCallback(this, 7));
    }

    @Override
    public final DatabaseConnection getConnection() {
        // The first call here triggers creation of the DatabaseImpl; later calls reuse the same
        // instance.
        return ((DatabaseImpl) lazyDatabase.getValue()).getConnection(true);
    }

    @Override
    public final void close() {
        // Comparing the raw value with UNINITIALIZED keeps close from creating a database only to
        // close it again.
        if (lazyDatabase.value != LazyState.UNINITIALIZED) {
            ((DatabaseImpl) lazyDatabase.getValue()).close();
        }
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        if (lazyDatabase.value != LazyState.UNINITIALIZED) {
            ((DatabaseImpl) lazyDatabase.getValue()).setWriteAheadLoggingEnabled(enabled);
        }
        // The flag is stored whether or not the database exists yet, so the helper keeps the last
        // requested setting.
        walEnabled = enabled;
    }
}
