/*
 * All four fields are fixed at construction. The texts are typed Object, so nothing here checks
 * what kind of value each one is.
 */
package app.records;

/**
 * The texts of a permission explanation dialog (kind 22): its title, message and the confirm
 * button's text, shown before a permission request or after it was denied.
 */
public final class RecordDaoProvider {
    public final Object title;
    public final Object message;
    public final Object positiveText;
    public final int kind;

    public RecordDaoProvider(Object title, Object message, Object positiveText, int kind) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.kind = kind;
    }
}
