/*
 * Pumps log messages from a channel to a LogObserver until the scope stops or receiving fails, and
 * cancels the channel on every exit path.
 */
package app.service.coroutine

import app.remote.LogObserver
import app.util2.CommonUtils
import com.github.kr328.clash.core.model.LogMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class LogCollectorCoroutine(
    private val observer: LogObserver,
    private val channel: ReceiveChannel<LogMessage>
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            while (scope.isActive) {
                // receive suspends until a message arrives. A closed channel throws, which lands
                // in the Exception branch and is logged.
                observer.onMessage(channel.receive())
            }
        } catch (e: CancellationException) {
            // Cancellation ends the collection without logging.
        } catch (e: Exception) {
            CommonUtils.logHandler?.error("UI crashed", e)
        } finally {
            withContext(NonCancellable) {
                channel.cancel()
            }
        }
    }
}
