/*
 * Extends ColorPickerListener with one toggle callback that takes a boolean and returns a boolean.
 */
package ui.picker;

public interface AlphaColorPickerListener extends ColorPickerListener {

    boolean onAlphaToggled(boolean hasChecker);
}
