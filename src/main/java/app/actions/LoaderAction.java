/*
 * apply ignores its input and its kind and always throws. Inside an RxJava chain, that exception
 * becomes the chain's error, so any value reaching this step ends the load in failure.
 */
package app.actions;

import app.sync.CertLoader;

import io.reactivex.functions.Function;

/**
 * CertLoader's steps, by kind. 10: the downloaded certificate failed the loader's check and its
 * download has been deleted (MultiTaskHandler kind 1), so the load fails and CertLoader retries.
 */
public final class LoaderAction implements Function {
    public final CertLoader loader;
    public final int kind;

    public LoaderAction(CertLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public Object apply(Object deleted) throws Exception {
        throw new IllegalStateException("Invalid cert, download removed");
    }
}
