/*
 * Abstract base for bottom dialogs whose constructor passes null to BottomDialog instead of an
 * activity.
 */
package app.billing.dialog;

import app.ui.dialog.BottomDialog;

abstract public class ShopBaseDialog extends BottomDialog {
    protected ShopBaseDialog() {
        super(null);
    }
}
