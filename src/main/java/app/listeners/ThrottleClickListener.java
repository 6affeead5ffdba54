package app.listeners;

/**
 * A merged callback selected by kind. Kind 4 is the executor of the web bridge's toastError call
 * (WebJsBridge): BridgeCallTask hands the page's params.msg with it to PayTypesHandler, which shows
 * the message as a toast and answers the page.
 */
public final class ThrottleClickListener {
    public final int kind;

    public ThrottleClickListener(int kind) {
        this.kind = kind;
    }
}
