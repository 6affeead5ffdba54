/*
 * Implements one Runnable that does one of many small posted actions, chosen by kind, with first
 * as the receiver and second as the payload. Its purpose is to run that action on whatever thread
 * executes the runnable. Several kinds pull an EventBus from an action dispatcher and post a
 * response, event or exception to it. Others fan a config out to listeners, chain a serial
 * executor, set up provider injection, apply thread priority, complete a future, or pass an
 * identifier supplier to a waiting emitter. A first or second of the wrong type fails with
 * ClassCastException only when run() executes.
 */
package app.network

import android.graphics.Typeface
import android.os.IBinder
import android.os.StrictMode
import androidx.core.content.res.ResourcesCompat
import com.bun.miitmdid.interfaces.IdSupplier
import com.calvenia.centralhub.services.config.beans.AndroidBean
import com.calvenia.datacenter.http.HttpResponseBean
import com.calvenia.vpn.manager.notice.NoticePlayer
import com.calvenia.vpn.ui.SplashActivity
import com.github.kr328.clash.LogcatService
import com.github.kr328.clash.core.model.LogMessage
import java.util.concurrent.Callable

/** Runnable whose behaviour is selected by [kind]. */
class DispatchRunnable(val kind: Int, val first: Any, val second: Any?) : java.lang.Runnable {
    /**
     * The null check and the add happen under the registry's monitor, so they are atomic only
     * toward other code that also locks registry. provider.get() is called while that lock is
     * held.
     */
    private fun addToPending() {
        val registry = first as app.components.LazySet
        val provider = second as app.components.inject.Provider
        var element: Any? = provider
        synchronized(registry) {
            val values = registry.values
            val target: MutableSet<Any?>
            // Before initialization the provider itself is stored, afterwards its value
            if (values == null) {
                target = registry.providers as MutableSet<Any?>
            } else {
                target = values as MutableSet<Any?>
                element = provider.get()
            }
            target.add(element)
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                // The listeners are copied first, so a listener that adds or removes listeners
                // during its callback does not disturb this loop. Each listener gets the same
                // AndroidBean taken from the response data.
                val snapshot = kotlin.collections.ArrayList((first as app.network.ApiConfig).listeners)
                val size = snapshot.size
                var idx = 0
                while (idx < size) {
                    val listener = snapshot.get(idx) as app.network.ConfigListener
                    listener.onConfigLoaded(((second as HttpResponseBean<Any?>).data as AndroidBean))
                    idx++
                }
            }

            1 -> {
                val message = (second as java.lang.Exception).message
                // A null exception message stays null. Only the message is carried into
                // ApiException, not the original exception as a cause.
                val ex = app.network.ApiException(if (message == null) null else message)
                (first as app.network.EventBus).post(ex)
            }

            2 -> {
                (first as app.network.EventBus).post(second)
            }

            3 -> {
                ((first as app.dispatch.ActionDispatcher).getEventListener() as app.network.EventBus)
                    .postResponse(second as app.callbacks.ResponsePayload)
            }

            4 -> {
                val response = (first as app.dispatch.ActionDispatcher).getEventListener()
                // The ObjectRef is read when run() executes, so the value posted is whatever was
                // stored there last, not what it held when this runnable was created.
                val value = (second as kotlin.jvm.internal.Ref.ObjectRef<*>).element
                (response as app.network.EventBus).post(value)
            }

            5 -> {
                ((first as app.dispatch.ActionDispatcher).getEventListener() as app.network.EventBus)
                    .post(second as app.network.ResultEvent)
            }

            6 -> {
                ((first as app.dispatch.LegacyActionDispatcher).getEventListener() as app.network.EventBus)
                    .postResponse(second as app.callbacks.ResponsePayload)
            }

            7 -> {
                val response = (first as app.dispatch.LegacyActionDispatcher).getEventListener()
                val value = (second as kotlin.jvm.internal.Ref.ObjectRef<*>).element
                (response as app.network.EventBus).post(value)
            }

            8 -> {
                ((first as app.dispatch.LegacyActionDispatcher).getEventListener() as app.network.EventBus)
                    .post(second as app.network.ResultEvent)
            }

            9 -> {
                ((first as app.dispatch.LegacyActionDispatcher).getEventListener() as app.network.EventBus)
                    .post(second as java.lang.Exception)
            }

            10 -> {
                val obj = second as androidx.activity.E_2
                androidx.activity.o.i(first as androidx.fragment.app.C_2, obj)
            }

            11 -> {
                ResourcesCompat.FontCallback.a((first as ResourcesCompat.FontCallback), (second as Typeface))
            }

            12 -> {
                // first is only cast here; the splash activity itself opens the main activity.
                first as com.calvenia.vpn.manager.init.InitManager
                (second as SplashActivity).openMainActivity()
            }

            13 -> {
                com.hihonor.ads.identifier.b_2.a(first as com.hihonor.ads.identifier.b_2, second as IBinder)
            }

            14 -> {
                // Because scheduleNext sits in finally, the serial executor still moves to its
                // next task when this one throws, and the exception then propagates.
                val policy = second as java.lang.Runnable
                val request = first as app.support.SerialExecutor
                try {
                    policy.run()
                } finally {
                    request.scheduleNext()
                }
            }

            15 -> {
                (first as app.text.TextPresenter).showText(second as CharSequence)
            }

            16 -> {
                (first as app.text.TextPresenter).showMessage(second as String)
            }

            17 -> {
                val service = (first as app.logcat.LogObserver).listener
                if (service != null) {
                    (service as LogcatService).messages.add(second as LogMessage)
                }
            }

            18 -> {
                val queue = first as app.queue.TaskQueue
                val pending = queue.pending
                val task = second as app.queue.QueuedTask
                // A task that is no longer in the pending collection when this runs is skipped.
                if (pending.contains(task)) {
                    queue.execute(task)
                }
            }

            19 -> {
                val player = (first as NoticePlayer)
                // The scheduled flag is set before the callback runs, so the callback already sees
                // it as true.
                player.scheduled = true
                (second as java.lang.Runnable).run()
            }

            20 -> {
                val provider = first as app.components.OptionalProvider
                val instance = second as app.components.inject.Provider
                // provide may succeed only once: the delegate must still be the EMPTY_PROVIDER
                // sentinel, and a second call throws.
                if (provider.delegate !== app.components.OptionalProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The handler is swapped out and the delegate set together under the provider's
                // lock. The handler is then called outside the lock, so consumer code does not run
                // while the monitor is held.
                val handler: app.account.SharedFunction?
                synchronized(provider) {
                    handler = provider.handler
                    provider.handler = null
                    provider.delegate = instance
                }
                // The deferred consumers waiting on the optional provider get the instance now.
                handler!!.handle(instance)
            }

            21 -> {
                addToPending()
            }

            22 -> {
                val factory = first as app.concurrent.PriorityThreadFactory
                // Priority and an optional StrictMode policy are applied to the current thread
                // before the wrapped runnable, so it runs with the factory's settings. A null
                // policy leaves the thread's policy unchanged.
                android.os.Process.setThreadPriority(factory.priority)
                val policy: StrictMode.ThreadPolicy? = factory.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (second as java.lang.Runnable).run()
            }

            23 -> {
                val callable = first as Callable<*>
                val task = second as app.tasks.TaskHolder
                try {
                    val result = callable.call()
                    val future = task.target as app.concurrent.TaskFuture
                    // A null result is replaced by the NULL_VALUE sentinel because the CAS uses
                    // null to mean not yet set. Only the first CAS from null succeeds, so a future
                    // that already has a value keeps it and complete is not called again. Anything
                    // thrown by the callable goes to task.fail instead.
                    val value = result ?: app.futures.BaseFuture.NULL_VALUE
                    if (app.futures.BaseFuture.ATOMIC_HELPER.casValue(future, null, value)) {
                        app.futures.BaseFuture.complete(future)
                    }
                } catch (e: java.lang.Exception) {
                    task.fail(e)
                }
            }

            else -> {
                val helper = first as app.oaid.OaidHelper
                // The pending emitter is taken and cleared in one step, so this path signals it at
                // most once. A non-null supplier is stored even when no emitter is waiting, while
                // a null supplier only raises an error if an emitter exists.
                val emitter = helper.pendingEmitter
                helper.pendingEmitter = null
                val source = second as IdSupplier?
                if (source == null) {
                    if (emitter != null) {
                        val error = app.identifier.IdentifierException("OAID supplier is null", 0, null)
                        (emitter as app.rx.operators.EmitterImpl).onError(error)
                    }
                } else {
                    helper.supplier = source
                    if (emitter != null) {
                        (emitter as app.rx.operators.EmitterImpl).onSuccess(source)
                    }
                }
            }
        }
    }
}
