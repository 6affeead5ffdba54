package dispatch;

import app.account.AccountApi;
import app.account.ApiClient;
import app.home.TaskCallback;
import app.sync.ApiServerManager;
import app.util4.ApiResponse;

import java.util.HashMap;

import io.reactivex.Single;

/**
 * Start-up work that needs no screen: kind 0 the data managers' start (TaskCallback's start of
 * messages, notices, servers, account, rules, lottery and OAID cert managers, the account info load
 * among them), kind 1
 * the self repository (the signed-in user's stored info), kind 2 the account repository (login
 * state), kind 3 the API server from the cached server config. Each goes on at once.
 */
public final class SimpleStep extends Step {
    public final int kind;

    public SimpleStep(int kind) {
        this.kind = kind;
    }

    @Override
    public Single execute(HashMap params) {
        switch (this.kind) {
            case 0:
                new TaskCallback(26).accept(ApiResponse.EMPTY);
                break;
            case 1:
                ApiClient.getInstance();
                break;
            case 2:
                AccountApi.getInstance();
                break;
            default:
                ApiServerManager.getInstance().start();
                break;
        }
        return Single.just(ApiResponse.EMPTY);
    }
}
