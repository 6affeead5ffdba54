/*
 * Broadcast receiver with three behaviours selected by mode. Mode 0 reports tun service lifecycle
 * broadcasts to the TaskCallback listeners of a ResultLoader. Mode 1 forwards each intent into a
 * coroutine channel, and any other mode hands the broadcast to a CompleterHolder.
 * RemoteServiceManager registers the tun loader's receiver for the five actions handled in mode 0.
 */
package app.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.callbacks.CompleterHolder
import app.di.ServiceLocator
import app.events.TunIntentActions
import app.support.AppLogger
import app.port.ResultLoader
import app.task.TaskCallback
import kotlinx.coroutines.channels.ProducerScope

class TunEventReceiver(
    private val target: Any,
    private val mode: Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (mode) {
            0 -> {
                // Only intents whose package equals this app's package are handled, so an intent
                // with no package set is dropped.
                if (intent?.`package` == context?.packageName) {
                    val action =
                        if (intent == null) {
                            null
                        } else {
                            intent.action
                        }
                    val loader = target as ResultLoader
                    if (action == TunIntentActions.RECREATED) {
                        ServiceLocator.get(AppLogger::class.java)
                            .logWarn("J0.c", "Tun service recreated.")
                        // Each action maps to one TaskCallback method: RECREATED to onStart,
                        // STARTED to onCancel, STOPPED to onMessage with the reason, TASK_REMOVED
                        // to execute, and REVOKED to onFinish. Listeners are iterated over a copy,
                        // so the list may change during dispatch.
                        for (listener in (loader.listeners as ArrayList<*>).toList()) {
                            (listener as TaskCallback).onStart()
                        }
                    } else if (action == TunIntentActions.STARTED) {
                        ServiceLocator.get(AppLogger::class.java)
                            .logInfo("J0.c", "Tun service started.")
                        for (listener in (loader.listeners as ArrayList<*>).toList()) {
                            (listener as TaskCallback).onCancel()
                        }
                    } else if (action == TunIntentActions.STOPPED) {
                        // The stop_reason extra may be absent, in which case listeners receive
                        // null.
                        val stringExtra = intent?.getStringExtra("stop_reason")
                        ServiceLocator.get(AppLogger::class.java).logInfo("J0.c", "Tun service stopped, reason: $stringExtra")
                        for (listener in (loader.listeners as ArrayList<*>).toList()) {
                            (listener as TaskCallback).onMessage(stringExtra)
                        }
                    } else if (action == TunIntentActions.TASK_REMOVED) {
                        ServiceLocator.get(AppLogger::class.java)
                            .logWarn("J0.c", "Tun service on task removed.")
                        for (listener in (loader.listeners as ArrayList<*>).toList()) {
                            (listener as TaskCallback).execute()
                        }
                    } else if (action == TunIntentActions.REVOKED) {
                        ServiceLocator.get(AppLogger::class.java)
                            .logWarn("J0.c", "Tun service on revoked.")
                        for (listener in (loader.listeners as ArrayList<*>).toList()) {
                            (listener as TaskCallback).onFinish()
                        }
                    }
                }
            }

            1 -> {
                // trySend does not suspend inside onReceive; if the channel is full or closed, the
                // intent is dropped.
                val scope = target as ProducerScope<Intent>
                if (context != null && intent != null) {
                    scope.trySend(intent)
                } else {
                    // A null context or intent ends the flow by closing the channel.
                    scope.close()
                }
            }

            else -> (target as CompleterHolder).handleBroadcast()
        }
    }
}
