package logcat

import com.github.kr328.clash.LogcatActivity
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Runs the activity's pending work; the follow-up step always runs, even on failure or cancellation.
 */
suspend fun LogcatActivity.stopActivity() {
    try {
        stateHolder.invoke()
    } finally {
        // NonCancellable lets reportStopError suspend even after cancellation.
        withContext(NonCancellable) { this@stopActivity.reportStopError() }
    }
}
