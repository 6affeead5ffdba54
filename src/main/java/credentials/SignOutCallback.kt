/*
 * Handles a successful clear-credential sign-out and ignores its Void result. Unless the
 * companion's a(signal) returns true, it runs PlayServicesLambda kind 0, which logs and posts
 * completion to the executor.
 */
package credentials

import android.os.CancellationSignal
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import app.callbacks.CompleterHolder
import java.util.concurrent.Executor
import kotlin.jvm.internal.Lambda

class SignOutCallback(
    val signal: CancellationSignal,
    val executor: Executor,
    val completer: CompleterHolder,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        val void = p1 as Void?
        val companion = CredentialProviderPlayServicesImpl.Companion
        val lambda = PlayServicesLambda(0, executor, completer)
        // When a(signal) returns true, nothing is posted, so the completer gets no notice from
        // this path.
        val check = companion.a(signal)
        if (!check) {
            // signal not cancelled: log and post the result to the executor
            lambda.invoke()
        }
        return Unit
    }
}
