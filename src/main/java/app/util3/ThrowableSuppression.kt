/*
 * Finds Throwable.addSuppressed(Throwable) by reflection once, when the object initialises.
 * addSuppressedMethod stays null where the runtime has no such public method.
 */
package app.util3

import java.lang.reflect.Method

object ThrowableSuppression {

    val addSuppressedMethod: Method?
    init {
        val throwable_class = Throwable::class.java

        val methods = throwable_class.methods

        addSuppressedMethod = methods
            .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes.first() == Throwable::class.java }

        // The getSuppressed lookup result is not kept.
        methods.firstOrNull { it.name == "getSuppressed" }
    }
}
