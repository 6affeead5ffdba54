package app.service.coroutine

import com.github.kr328.clash.core.model.FetchStatus

/**
 * Stateless singleton that can be passed wherever a FetchStatus callback is required.
 */
object FetchStatusHandler : (FetchStatus) -> Unit {
    override fun invoke(status: FetchStatus) {
        // Fetch status updates are ignored.
    }
}
