/*
 * Whatever value arrives, accept calls openServicePage on the opener the callback was built with.
 */
package callbacks;

import app.support.ExternalLinkOpener;

import io.reactivex.functions.Consumer;

/**
 * Result of ExternalLinkOpener's service action, by kind. Kind 7: the intent handlers let the
 * service action go on, so the local service page opens.
 */
public final class ServiceActionCallback implements Consumer {
    public final ExternalLinkOpener opener;
    public final int kind;

    public ServiceActionCallback(ExternalLinkOpener opener, int kind) {
        this.opener = opener;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        opener.openServicePage();
    }
}
