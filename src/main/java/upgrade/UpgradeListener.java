package upgrade;

import app.util4.ApiResponse;

import io.reactivex.SingleEmitter;

/**
 * Ends the upgrade step of an {@link UpgradeChecker} when the user closes its popup without
 * upgrading.
 */
public final class UpgradeListener implements app.dispatch.UpgradeListener {
    public final UpgradeChecker checker;

    public UpgradeListener(UpgradeChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onUpgradeClosed() {
        SingleEmitter emitter = checker.emitter;
        if (emitter != null) {
            checker.emitter = null;
            emitter.onSuccess(ApiResponse.EMPTY);
        }
    }
}
