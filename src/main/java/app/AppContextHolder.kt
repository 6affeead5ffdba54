package app

import android.app.Application
import android.content.ComponentName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates

/**
 * Holds the [Application] instance and a [ComponentName].
 */
object AppContextHolder : CoroutineScope {

    private val scope = CoroutineScope(Dispatchers.Default)

    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    val application: Application
        get() = application_

    /**
     * Reading application before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var application_: Application

    var serviceComponent: ComponentName? = null

    /**
     * Reading before assignment throws IllegalStateException, so getServiceIcon has the same
     * precondition.
     */
    var serviceIcon_: Int by Delegates.notNull()

    fun getServiceIcon(): Int = serviceIcon_
}
