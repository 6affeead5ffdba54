// Stand-in for AndroidAutoSize's CancelAdapt marker: an activity implementing it keeps the system density.
package me.jessyan.autosize.internal;

/** Marks an activity that AutoSize leaves at the system's own density. */
public interface CancelAdapt {
}
