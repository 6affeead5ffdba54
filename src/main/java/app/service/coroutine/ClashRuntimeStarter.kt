/*
 * Builds and runs the Clash runtime for a ClashService. Modules are installed in a fixed order,
 * the third being FeatureModule or FallbackModule depending on ServiceStore.featureEnabled. The
 * coroutine then waits until either the stop module or the runtime event module emits. A failure's
 * message is kept in service.b, and the service is stopped however the run ends.
 */
package app.service.coroutine

import app.modules.FallbackModule
import app.modules.FeatureModule
import app.modules.RuntimeEventModule
import app.modules.ServiceModule
import app.modules.StopEventModule
import app.runtime.RuntimeInstaller
import app.store.ServiceStore
import app.util2.CommonUtils
import com.github.kr328.clash.service.ClashService
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext

class ClashRuntimeStarter(private val service: ClashService) {
    suspend fun run(installer: RuntimeInstaller) {
        try {
            val store = ServiceStore(service)
            val stopModule = StopEventModule(service)
            installer.install(stopModule)
            val runtimeModule = RuntimeEventModule(service)
            installer.install(runtimeModule)
            installer.install(if (store.featureEnabled) FeatureModule(service) else FallbackModule(service))
            installer.install(ServiceModule(service, 0))
            installer.install(ServiceModule(service, 2))
            installer.install(ServiceModule(service, 1))
            // Runs until a module event asks the runtime to quit.
            while (service.isActive) {
                // Both branches yield true, so the first event from either channel ends the loop.
                val quit = select<Boolean> {
                    stopModule.events.onReceive { true }
                    runtimeModule.events.onReceive { true }
                }
                if (quit) break
            }
        } catch (e: Exception) {
            CommonUtils.logHandler?.error("Create clash runtime: ${e.message}", e)

            service.b = e.message
        } finally {
            // NonCancellable lets stopSelf run even when the coroutine is already being cancelled.
            withContext(NonCancellable) {
                service.stopSelf()
            }
        }
    }
}
