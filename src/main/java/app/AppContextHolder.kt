package app

import android.app.Application
import android.content.ComponentName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Holds the [Application] instance and a [ComponentName].
 */
object AppContextHolder : CoroutineScope {

    private val scope = CoroutineScope(Dispatchers.Default)

    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Reading application before this is assigned throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var application: Application

    @JvmField
    var notificationActivity: ComponentName? = null

    /**
     * The notification's small icon; the application sets it before any service starts.
     */
    @JvmField
    val notificationIcon = IconValue()

    fun getServiceIcon(): Int = notificationIcon.value

    class IconValue {
        @JvmField
        var value: Int = 0
    }
}
