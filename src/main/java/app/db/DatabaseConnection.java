/*
 * A thin wrapper over one SQLiteDatabase that forwards transactions, statement compiling and raw
 * SQL to it, and runs SqlQuery objects through CursorFactoryWrapper so their arguments are bound
 * when the cursor is made. Both query paths pass an empty argument array to rawQueryWithFactory,
 * because the real arguments come from the query object through the factory. Transactions follow
 * SQLiteDatabase's order: begin, then markTransactionSuccessful, then endTransaction.
 */
package app.db;

import app.query.SimpleQuery;
import app.sqlite.SqlQuery;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import java.io.Closeable;

public final class DatabaseConnection implements Closeable {
    public static final String[] NO_ARGS = new String[0];
    public final SQLiteDatabase database;

    public DatabaseConnection(SQLiteDatabase db) {
        database = db;
    }

    public final boolean isWalEnabled() {
        return database.isWriteAheadLoggingEnabled();
    }

    public final Cursor queryObject(SqlQuery query) {
        // Wrapping the query in a QueryBinder under mode 1 makes the factory build the cursor
        // through that binder's invoke.
        Object target = new QueryBinder(query);
        CursorFactoryWrapper factory = new CursorFactoryWrapper(target, 1);
        String sql = query.getSql();
        String[] args = NO_ARGS;
        SQLiteDatabase db = database;
        return db.rawQueryWithFactory(factory, sql, args, null);
    }

    public final Cursor queryCancellable(SqlQuery query, CancellationSignal cancellationSignal) {
        String sql = query.getSql();
        String[] args = NO_ARGS;
        // Mode 0 makes the factory bind the query itself and return a plain SQLiteCursor; the
        // signal lets a caller cancel the query while it runs.
        CursorFactoryWrapper factory = new CursorFactoryWrapper(query, 0);
        SQLiteDatabase db = database;
        return db.rawQueryWithFactory(factory, sql, args, null, cancellationSignal);
    }

    public final Cursor querySql(String sql) {
        // Wraps raw SQL in a SimpleQuery so it goes through the same factory path as other
        // queries.
        return queryObject(new SimpleQuery(sql));
    }

    public final void markTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public final void close() {
        database.close();
    }

    public final void beginTransaction() {
        database.beginTransaction();
    }

    public final boolean isOpen() {
        return database.isOpen();
    }

    public final void beginTransactionNonExclusive() {
        database.beginTransactionNonExclusive();
    }

    public final CompiledStatement compileStatement(String sql) {
        return new CompiledStatement(database.compileStatement(sql));
    }

    /**
     * Commits if markTransactionSuccessful ran since the matching begin, and otherwise rolls back.
     */
    public final void endTransaction() {
        database.endTransaction();
    }

    public final void execSql(String sql) {
        database.execSQL(sql);
    }

    public final boolean inTransaction() {
        return database.inTransaction();
    }
}
