/*
 * Implements a one-argument callback whose job is chosen by kind, with target as the fixed
 * receiver and the argument as input. Branches that return nothing fall through to the shared Unit
 * return at the end. The branches cancel a signal or call on failure, queue results on a
 * dispatcher's executor, update view state, format collection elements and descriptor elements, or
 * slice text. The no-argument constructor pairs the default supplier with kind 6, so that instance
 * ignores its argument and returns whatever the supplier produces.
 */
package app.callbacks

import android.os.CancellationSignal
import android.os.IBinder
import android.os.Parcel

/** Callback whose behaviour is selected by [kind]. */
class SwitchCallback(val target: Any, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // The argument must be a Throwable or the cast fails; any throwable cancels the
                // signal.
                val it = p1 as Throwable
                (target as CancellationSignal).cancel()
            }

            1 -> {
                val request = p1 as app.network.PendingResult
                val dispatcher = target as app.dispatch.ActionDispatcher
                // The result is handed to the dispatcher's executor, so this returns before the
                // task runs.
                dispatcher.getExecutor().execute(app.network.ResultTask(dispatcher, request, 0))
            }

            2 -> {
                val request = p1 as app.network.PendingResult
                val dispatcher = target as app.dispatch.LegacyActionDispatcher
                dispatcher.getExecutor().execute(app.dispatch.LegacyResultTask(dispatcher, request, 0))
            }

            3 -> {
                // An element that is the collection itself prints a placeholder, so the
                // collection's toString does not call itself. A null argument prints "null".
                return if (p1 === target as app.collections.BaseCollection) "(this Collection)" else p1.toString()
            }

            4 -> {
                val state = p1 as app.ui.state.ViewState
                val page = target as app.ui.StatePage
                // The holder is only written and notified when the state differs, so posting the
                // same state twice fires one notification.
                if (page.stateHolder.state != state) {
                    val holder = page.stateHolder
                    holder.state = state
                    holder.notifyChanged(14)
                }
            }

            5 -> {
                val it = p1 as Throwable
                // The parcel is sent with no reply parcel and flags 0. Any exception from the
                // transact is swallowed, and the finally block recycles the parcel in every case.
                val data = Parcel.obtain()
                try {
                    (target as IBinder).transact(
                        IBinder.FIRST_CALL_TRANSACTION,
                        data, null, 0
                    )
                } catch (ignored: Exception) {
                } finally {
                    data.recycle()
                }
            }

            6 -> {
                // The argument is ignored and the wrapped supplier's result is returned.
                return (target as kotlin.jvm.functions.Function0<Any?>).invoke()
            }

            7 -> {
                val range = p1 as IntRange
                // IntRange is inclusive but subSequence takes an exclusive end, hence last + 1.
                // For example, 2..4 on "abcdef" gives "cde".
                val end = range.last + 1
                val start = range.first
                return (target as CharSequence).subSequence(start, end).toString()
            }

            8 -> {
                val it = p1 as Throwable
                (target as app.io.PendingCall).cancel()
            }

            9 -> {
                // An index outside the element lists throws from the list access.
                val index = (p1 as Number).toInt()
                val descriptor = target as app.serialization.ClassDescriptor
                return "${descriptor.elementNames[index]}: ${descriptor.elementDescriptors[index].serialName}"
            }

            10 -> {
                val builder = p1 as app.serialization.DescriptorBuilder
                target as app.serialization.plugin.ObjectSerializer
                // The builder's annotations are replaced with the empty item list.
                builder.annotations = app.collections.EmptyItems.INSTANCE
            }

            else -> {
                val index = (p1 as Number).toInt()
                val descriptor = target as app.serialization.plugin.PluginDescriptor
                return "${descriptor.elementNames[index]}: ${descriptor.getElementDescriptor(index).serialName}"
            }
        }
        // Every branch that does not return above yields Unit.
        return kotlin.Unit
    }

    constructor() : this(app.defaults.DefaultSupplier.INSTANCE, 6)
}
