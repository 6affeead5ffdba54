/*
 * Reduces pairs of values with one shared operator class, whose kind picks the rule. Kind 0 counts
 * ReducibleNode inputs. Kind 1 keeps the first non-null ReducibleNode. Any other kind returns the
 * accumulator unchanged. Each constant is built with arity 2.
 */
package app.reflect

import context.Value
import kotlin.jvm.internal.j_2
import threads.ReducibleNode

class ReduceOperator(arity: Int, @JvmField val kind: Int) : j_2(arity), (Any?, Any?) -> Any? {
    companion object {
        @JvmField val COUNTER: ReduceOperator = ReduceOperator(2, 0)
        @JvmField val FIRST_NON_NULL: ReduceOperator = ReduceOperator(2, 1)
        @JvmField val IDENTITY: ReduceOperator = ReduceOperator(2, 2)
    }

    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        // Counts ReducibleNode elements; a count of 0 yields the element itself
        0 -> {
            val input = second as Value?
            if (input is ReducibleNode) ((first as? Int) ?: 1).let { current ->
                if (current == 0) input else current + 1
            } else first
        }
        // Once the accumulator holds a node, later inputs are ignored; a non-node input leaves a
        // null accumulator null.
        1 -> {
            var current = first as ReducibleNode?
            val input = second as Value?
            if (current == null) {
                current = input as? ReducibleNode
            }
            current
        }
        else -> {
            // Returns the accumulator unchanged and ignores the input.
            val current = first as Holder?
            val input = second as Value?
            current
        }
    }

}
