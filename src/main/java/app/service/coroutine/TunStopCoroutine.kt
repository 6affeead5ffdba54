/*
 * Asks the tun module to stop, suspending until the request is accepted, then stops the service.
 */
package app.service.coroutine

import app.modules.TunModule
import com.github.kr328.clash.service.TunService

class TunStopCoroutine(
    private val module: TunModule,
    private val service: TunService
) {
    suspend fun run() {
        module.stopRequests.send(Unit)
        service.stopSelf()
    }
}
