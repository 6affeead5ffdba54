/*
 * Handles loss of the remote service by counting the crash on RemoteServiceManager, logging it,
 * reporting it to CrashService, and then either rebinding or giving up. Rebinding stops once the
 * window count reaches 10 within one 86400000 ms window. From then on, ActionConsumer with code 3
 * runs through CommonUtils.runWithActivity instead.
 */
package app.service

import android.os.SystemClock
import app.di.ServiceLocator
import app.bus.EventBus
import app.support.AppLogger
import app.services.CrashService
import app.home.ActionConsumer
import app.util2.CommonUtils

object CrashRestartAction : () -> Unit {

    override fun invoke() {
        // The short-term crash counter is reset once a day.
        if (SystemClock.elapsedRealtime() - RemoteServiceManager.windowStartTime >= 86400000L) {
            RemoteServiceManager.windowStartTime = SystemClock.elapsedRealtime()
            RemoteServiceManager.windowCrashCount = 0
        }
        // crashCount is never reset here, so the logged and reported figure is a lifetime total.
        RemoteServiceManager.crashCount++
        RemoteServiceManager.windowCrashCount++

        ServiceLocator.get(AppLogger::class.java)
            .logError(
                RemoteServiceManager.tag,
                "RemoteService crashed: ${RemoteServiceManager.crashCount}"
            )

        ServiceLocator.get(CrashService::class.java)
            .putUserData("RemoteServiceCrashCount", RemoteServiceManager.crashCount.toString())

        ServiceLocator.get(CrashService::class.java).postException(
            Exception(if (RemoteServiceManager.windowCrashCount < 10) "RemoteService crashed" else "RemoteService crashed too many")
        )

        // The count is incremented before this test, so crashes 1 to 9 of a window rebind and the
        // tenth and later do not.
        if (RemoteServiceManager.windowCrashCount < 10) {
            ServiceLocator.get(AppLogger::class.java)
                .logWarn(RemoteServiceManager.tag, "Try restart remote service")
            RemoteServiceManager.bindRemoteService()
        } else {
            val eventBus = EventBus.getInstance()
            CommonUtils.runWithActivity(ActionConsumer(eventBus, 3))
        }
    }
}
