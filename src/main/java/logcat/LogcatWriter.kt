/*
 * Drains the service's log channel into its collector while the given scope stays active, logs an
 * IOException under the service tag, and closes the collector however the loop ends.
 */
package logcat

import app.di.ServiceLocator
import app.support.AppLogger
import com.github.kr328.clash.LogcatService
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class LogcatWriter(
    private val service: LogcatService,
) {
    suspend fun write(scope: CoroutineScope) = try {
        while (scope.isActive) {
            // The receive call suspends until an entry arrives, so scope activity is rechecked
            // only between entries.
            service.collector.emit(service.logChannel.receive())
        }
    } catch (e: IOException) {
        val logger: AppLogger = ServiceLocator.get(AppLogger::class.java)
        val tag = service.tag
        logger.logErrorWithCause(tag, "Write log file: " + e, e)
    } finally {
        // Cleanup must also run when the coroutine has been cancelled.
        withContext(NonCancellable) {
            service.collector.close()
        }
    }
}
