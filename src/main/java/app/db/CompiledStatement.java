/*
 * Wraps a compiled SQLiteStatement so it can be bound through ProgramBinder's methods and then run
 * as an insert or as an update or delete.
 */
package app.db;

import app.sqlite.BindableProgram;

import android.database.sqlite.SQLiteStatement;

public final class CompiledStatement extends ProgramBinder implements BindableProgram {
    public final SQLiteStatement statement;

    public CompiledStatement(SQLiteStatement delegate) {
        super(delegate);
        this.statement = delegate;
    }

    /**
     * Returns the new row id, or -1 if the insert failed.
     */
    public final long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * Returns the number of rows the statement changed.
     */
    public final int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
