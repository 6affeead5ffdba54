/*
 * One connection and one ServiceRef are made per owner and kept for its whole life. The connection
 * is built with this owner at kind 0, and reset clears the bind request and the stored service
 * before unbinding.
 */
package app.service

import android.app.Application
import app.remote.IRemoteService

/**
 * The app's binding to the Clash core's RemoteService: whether a bind is wanted, the connection,
 * and the service once connected.
 */
class RemoteServiceConnectionOwner(@JvmField val application: Application) {
    @JvmField
    val tag: String = "RemoteServiceConnection"

    /**
     * Marks that a bind is wanted; reset clears it.
     */
    @JvmField
    var bindRequested = false

    @JvmField
    val connection = RemoteServiceConnection(this, 0)

    @JvmField
    val remoteService = ServiceRef()

    /** Drops the binding and the service; a crash restart binds again. */
    fun reset() {
        bindRequested = false
        // The service reference is cleared before unbinding, so readers see null even if unbinding
        // throws.
        remoteService.update(null)
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound,
            // which lets reset run when no bind was made or after an earlier reset.
            application.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            // not bound
        }
    }

    /** The connected service, null while none is. */
    class ServiceRef {
        /**
         * Volatile, so a service stored from one thread is seen at once by other threads that read
         * value.
         */
        @Volatile
        @JvmField
        var value: IRemoteService? = null

        fun update(service: IRemoteService?) {
            value = service
        }
    }
}
