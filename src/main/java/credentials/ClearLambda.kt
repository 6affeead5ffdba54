/*
 * Runs one of three deferred actions chosen by kind. Kinds 0 and 1 wrap a value in a
 * DispatchRunnable for the completer and post it to the executor. Any other kind passes the first
 * field to a method on the second and returns that result instead of Unit.
 */
package credentials

import android.util.Log
import app.callbacks.CompleterHolder
import app.network.DispatchRunnable
import java.util.concurrent.Executor
import kotlin.jvm.internal.Lambda

class ClearLambda(
    val error: Any?,
    val executor: Any?,
    val completer: Any?,
    val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Sign-out failed: report the exception on the executor.
                val exception = error as Exception
                Log.w("PlayServicesImpl", "During clear credential sign out failed with $exception")
                val runnable = DispatchRunnable(1, completer as CompleterHolder, exception)
                (executor as Executor).execute(runnable)
                return Unit
            }
            1 -> {
                // Forward the value to the completer on the executor.
                val runnable = DispatchRunnable(2, completer as CompleterHolder, error)
                (executor as Executor).execute(runnable)
                return Unit
            }
            else -> {
                // In this branch the fields named error and executor are cast to other types, as
                // an input and a receiver, and the call's result is returned.
                val input = error as x6.a_2
                return (executor as s6.a_2).a(input)
            }
        }
    }

    /**
     * Fixes kind to 1, so objects built this way always take the forwarding branch. It also
     * reorders the arguments into the primary field order.
     */
    constructor(executor: Executor, completer: CompleterHolder, error: Any?) : this(error, executor, completer, 1)
}
