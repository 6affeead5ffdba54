/*
 * Immutable row model for the consent list: the choice it stands for, its label text, and whether
 * it starts selected.
 */
package app.billing.dialog;

import app.consent.ConsentChoice;

public final class ConsentOption {
    public final ConsentChoice option;
    public final String label;
    public final boolean selected;

    public ConsentOption(ConsentChoice option, String label, boolean selected) {
        this.option = option;
        this.label = label;
        this.selected = selected;
    }
}
