/*
 * Caches the application's package name once, when the class initializes.
 */
package app.ipc;

import app.AppContextHolder;

public abstract class AppPackage {
  public static final String packageName = AppContextHolder.getApplication().getPackageName();
}
