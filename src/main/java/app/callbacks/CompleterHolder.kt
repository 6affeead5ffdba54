/*
 * handleBroadcast takes no arguments, so the broadcast's intent and extras do not reach the
 * implementer through this call.
 */
package app.callbacks

/**
 * What a [app.service.TunEventReceiver] built with a mode other than 0 or 1 hands each broadcast on
 * to: the receiver only tells it that a broadcast came.
 */
interface CompleterHolder {
    fun handleBroadcast()
}
