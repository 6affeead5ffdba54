/*
 * Lists the three kinds of action: close, delete and export.
 */
package app.actions;

public enum ActionType {
    Close,
    Delete,
    Export;

    ActionType() {
    }
}
