/*
 * A cursor factory given to rawQueryWithFactory that chooses by mode how each cursor is made. Mode
 * 0 binds a SqlQuery's arguments into the SQLiteQuery and builds a plain SQLiteCursor; any other
 * mode passes all four arguments to a QuaternaryFunction and returns its result.
 */
package app.db;

import app.functions.QuaternaryFunction;
import app.sqlite.SqlQuery;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class CursorFactoryWrapper implements SQLiteDatabase.CursorFactory {
    public final int mode;
    /**
     * Holds a SqlQuery when mode is 0 and a QuaternaryFunction otherwise; a mismatch fails with
     * ClassCastException inside newCursor.
     */
    public final Object target;

    public CursorFactoryWrapper(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Cursor newCursor(
            SQLiteDatabase db, SQLiteCursorDriver masterQuery,
            String editTable, SQLiteQuery query) {
        switch (mode) {
            case 0: {
                // Binds the query's arguments before the cursor is created
                ProgramBinder binder = new ProgramBinder(query);
                SqlQuery sqlQuery = (SqlQuery) target;
                sqlQuery.bindTo(binder);
                return new SQLiteCursor(masterQuery, editTable, query);
            }
            // DatabaseConnection.queryObject uses mode 1 with a QueryBinder as the target, so that
            // object reaches this branch.
            default: {
                return (Cursor) ((QuaternaryFunction) target)
                        .invoke(db, masterQuery, editTable, query);
            }
        }
    }
}
