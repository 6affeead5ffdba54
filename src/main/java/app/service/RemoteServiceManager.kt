/*
 * Process-wide holder for the remote service link: connection state with change listeners, crash
 * counters that CrashRestartAction updates, and the tun broadcast loader. bindRemoteService marks
 * a bind as requested before binding, so RemoteServiceConnection can tell an unexpected disconnect
 * from a deliberate one. It then registers the tun receiver once per process.
 */
package app.service

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.SystemClock
import androidx.core.content.ContextCompat
import app.clash.config.BooleanAction
import app.common.intent
import app.AppContextHolder
import app.di.ServiceLocator
import app.events.TunIntentActions
import app.support.AppLogger
import app.port.ResultLoader
import com.github.kr328.clash.service.RemoteService

object RemoteServiceManager {

    val tag: String = RemoteServiceManager::class.java.simpleName

    val listeners = ArrayList<BooleanAction>()

    @JvmField
    var connected = false

    var crashCount = 0
    var windowCrashCount = 0
    var windowStartTime = SystemClock.elapsedRealtime()

    val tunState: ResultLoader = ResultLoader(AppContextHolder.application)
    val remoteConnection: RemoteServiceConnectionOwner = RemoteServiceConnectionOwner(AppContextHolder.application)

    /**
     * Listeners fire only on a real change of state. They are called over a copy of the list, so
     * one may add or remove listeners while being notified.
     */
    fun setConnected(connected: Boolean) {
        if (RemoteServiceManager.connected != connected) {
            RemoteServiceManager.connected = connected
            for (listener in listeners.toList()) {
                listener.handleResult(connected)
            }
        }
    }

    fun bindRemoteService() {
        val connectionTag = remoteConnection.tag
        ServiceLocator.get(AppLogger::class.java).logInfo(connectionTag, "bind RemoteService")
        try {
            remoteConnection.bindRequested = true
            remoteConnection.application.bindService(
                RemoteService::class.intent,
                remoteConnection.connection,
                Context.BIND_AUTO_CREATE
            )
        } catch (e: Exception) {
            ServiceLocator.get(AppLogger::class.java)
                .logErrorWithCause(connectionTag, "bind RemoteService failed", e)
            // A failed bind counts as a crash. CrashRestartAction may call this method again, so
            // failures repeat until the window count reaches 10.
            remoteConnection.reset()
            CrashRestartAction.invoke()
        }

        val tunState = tunState
        // The registration below runs whether or not the bind succeeded; this flag keeps it to a
        // single registration.
        if (tunState.registered) {
            return
        }

        val filter = IntentFilter().apply {
            addAction(TunIntentActions.RECREATED)
            addAction(TunIntentActions.STARTED)
            addAction(TunIntentActions.STOPPED)
            addAction(TunIntentActions.TASK_REMOVED)
            addAction(TunIntentActions.REVOKED)
        }

        // Flag 4 is ContextCompat.RECEIVER_NOT_EXPORTED, so other apps cannot deliver these
        // actions to the receiver.
        ContextCompat.registerReceiver(tunState.application as Application, tunState.receiver as TunEventReceiver, filter, 4)

        tunState.registered = true
    }
}
