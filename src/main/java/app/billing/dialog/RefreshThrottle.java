/*
 * All four fields are final and set only by the constructor, so making another option current
 * means building new rows rather than editing these.
 */
package app.billing.dialog;

/**
 * One row of the rule/global option picker: the option's key ("rule" or "global"), its name and
 * description as the list shows them, and whether it is the current one.
 */
public final class RefreshThrottle {
    public final String key;
    public final String code;
    public final String duration;
    public final boolean selected;

    public RefreshThrottle(String key, String code, String duration, boolean selected) {
        this.key = key;
        this.code = code;
        this.duration = duration;
        this.selected = selected;
    }
}
