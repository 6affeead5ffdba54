/*
 * A mutable holder for one DatabaseConnection, which stays null until a caller sets it.
 */
package app.db;

public final class DatabaseHolder {
    public DatabaseConnection connection;

    public DatabaseHolder() {
    }
}
