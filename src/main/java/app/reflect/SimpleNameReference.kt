package app.reflect

import kotlin.jvm.internal.n_2
import kotlin.reflect.KCallable

/** Bound reference whose value is the simple class name of its receiver. */
class SimpleNameReference(
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : n_2(receiver, owner, name, signature, flags), () -> Any? {
    /**
     * Reads the class of the bound receiver, so a null receiver fails here rather than returning a
     * name.
     */
    fun simpleName(): String =
        receiver.javaClass.simpleName

    override fun computeReflected(): KCallable<*> = this

    override fun invoke(): Any? =
        simpleName()
}
