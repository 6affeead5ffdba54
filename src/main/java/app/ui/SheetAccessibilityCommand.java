/*
 * Accessibility action that moves a bottom sheet to the state fixed at construction; it ignores
 * its view and arguments and always reports the action as handled.
 */
package app.ui;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetAccessibilityCommand implements AccessibilityViewCommand {

  public final BottomSheetBehavior behavior;
  public final int state;

  public SheetAccessibilityCommand(BottomSheetBehavior behavior, int state) {
    this.behavior = behavior;
    this.state = state;
  }

  @Override public final boolean perform(View ignored, CommandArguments args) {
    behavior.setState(state);
    return true;
  }
}
