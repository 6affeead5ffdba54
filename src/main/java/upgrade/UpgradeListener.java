/*
 * Wraps a single UpgradeChecker in a final field, so the button reaches that step's emitter.
 */
package upgrade;

/**
 * The upgrade step (an {@link UpgradeChecker}) that the popup's later button ends
 * (PrivacyPolicyDialog).
 */
public final class UpgradeListener implements app.dispatch.UpgradeListener {
    public final UpgradeChecker checker;

    public UpgradeListener(UpgradeChecker checker) {
        this.checker = checker;
    }
}
