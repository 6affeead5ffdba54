/*
 * Adapts a Play Services task success listener so that it forwards the result to a stored
 * function. Kind 0 sends the callback, cast to SignOutCallback, and the result to a static helper
 * on CredentialProviderPlayServicesImpl. Every other kind reads HiddenActivity.c and then invokes
 * the function with the result.
 */
package credentials

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.tasks.OnSuccessListener
import kotlin.jvm.internal.Lambda

class ResultDispatcher(
    callback: Lambda<*>,
    val kind: Int,
) : OnSuccessListener<Any?> {

    /**
     * The Lambda is cast to a one-argument function when the object is built.
     */
    @Suppress("UNCHECKED_CAST")
    val callback: (Any?) -> Any? = callback as (Any?) -> Any?

    override fun onSuccess(o: Any?) {
        val b1 = callback
        when (kind) {
            0 -> {
                // Kind 0 needs the callback to be a SignOutCallback, and any other Lambda fails
                // this cast.
                CredentialProviderPlayServicesImpl.`$r8$lambda$KkkjfkO_ppPgKkxx_IfBnKmqAeg`(
                    b1 as SignOutCallback,
                    o,
                )
                return
            }
            0x3 -> {
                val c = HiddenActivity.c
                b1.invoke(o)
                return
            }
            0x2 -> {
                val c = HiddenActivity.c
                b1.invoke(o)
                return
            }
            0x1 -> {
                val c = HiddenActivity.c
                b1.invoke(o)
                return
            }
            else -> {
                val c = HiddenActivity.c
                b1.invoke(o)
                return
            }
        }
    }
}
