/*
 * Adapts an SQLiteProgram to BindableProgram, passing each bind and close straight through apart
 * from reordering some arguments.
 */
package app.db;

import app.sqlite.BindableProgram;

import android.database.sqlite.SQLiteProgram;

public class ProgramBinder implements BindableProgram {
    public final SQLiteProgram program;

    public ProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public final void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public final void bindBlob(byte[] value, int index) {
        // The interface takes the value first; the call swaps the arguments into SQLiteProgram's
        // index-first order. SQLite bind indexes start at 1.
        program.bindBlob(index, value);
    }

    @Override
    public final void close() {
        program.close();
    }

    @Override
    public final void bindString(int index, String value) {
        // SQLiteProgram.bindString rejects a null value with IllegalArgumentException, so nulls
        // must go through bindNull.
        program.bindString(index, value);
    }

    @Override
    public final void bindDouble(double value, int index) {
        // The arguments are swapped here in the same way as in bindBlob.
        program.bindDouble(index, value);
    }

    @Override
    public final void bindNull(int index) {
        program.bindNull(index);
    }
}
