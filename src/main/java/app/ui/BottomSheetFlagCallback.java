/*
 * Pairs a BottomSheetBehavior with an enabled flag as a ViewCallback; the class itself defines
 * only these two fields.
 */
package app.ui;

import util.ViewCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetFlagCallback implements ViewCallback {

  public final BottomSheetBehavior behavior;
  public final boolean enabled;

  public BottomSheetFlagCallback(BottomSheetBehavior behavior, boolean enabled) {
    this.behavior = behavior;
    this.enabled = enabled;
  }
}
