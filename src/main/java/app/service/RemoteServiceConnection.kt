/*
 * A ServiceConnection whose behaviour is chosen by mode. With mode 0 the target is a
 * RemoteServiceConnectionOwner. A connect publishes the binder through its remoteService and marks
 * RemoteServiceManager connected. A disconnect marks it disconnected and, while a bind is still
 * requested, treats the loss as a crash through CrashRestartAction. Other modes treat the target
 * as a ClashStateManager.
 */
package app.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.clash.config.ClashStateManager
import app.remote.IClashStateService
import app.remote.IRemoteService
import app.remote.RemoteServiceProxy
import app.serverlist.GroupObserver
import com.calvenia.vpn.manager.clash.ClashConfigManager

class RemoteServiceConnection(
    @JvmField val target: Any,
    private val mode: Int
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (mode) {
            // A binder that is not already an IRemoteService is wrapped in RemoteServiceProxy
            // before being handed on.
            0 -> {
                (target as RemoteServiceConnectionOwner).remoteService.update(
                    if (service is IRemoteService) service else RemoteServiceProxy(
                        service
                    )
                )

                RemoteServiceManager.setConnected(true)
            }

            else -> {
                service as? IClashStateService
                target as ClashStateManager
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (mode) {
            0 -> {
                // If bindRequested is still set, the disconnect was not asked for, so the owner is
                // reset and a restart is attempted. Otherwise only the published service is
                // cleared.
                if ((target as RemoteServiceConnectionOwner).bindRequested) {
                    (target as RemoteServiceConnectionOwner).reset()

                    RemoteServiceManager.setConnected(false)

                    CrashRestartAction.invoke()
                } else {
                    (target as RemoteServiceConnectionOwner).remoteService.update(null)

                    RemoteServiceManager.setConnected(false)
                }
            }

            else -> {
                target as ClashStateManager
                ClashConfigManager.getInstance().listeners.add(GroupObserver(this, 3))
            }
        }
    }
}
