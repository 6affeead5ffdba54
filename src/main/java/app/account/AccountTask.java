/*
 * A Callable, so that AccountApi.execute can defer it. Each call() builds a fresh logout chain
 * from the stored repository, code and server flag, and nothing runs until that chain is
 * subscribed.
 */
package app.account;

import java.util.concurrent.Callable;

/**
 * The sign-out task handed to AccountApi.execute: logs out (with the server logout when asked)
 * under the given logout code.
 */
public final class AccountTask implements Callable {

    public final AccountApi repository;
    public final boolean callServer;
    public final int code;

    public AccountTask(AccountApi repository, boolean callServer, int code) {
        this.repository = repository;
        this.callServer = callServer;
        this.code = code;
    }

    @Override
    public final Object call() {
        return repository.logout(code, callServer);
    }
}
