package app.remote;

import android.os.IInterface;

/**
 * The VPN service's state binder, as the app's binding to it receives it.
 */
public interface IClashStateService extends IInterface {
}
