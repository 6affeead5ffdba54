/*
 * Routes a two-argument call by an integer kind: kinds 0 and 1 both match two strings, while any
 * other kind takes an option spec, an index and a toggle state.
 */
package adapter

import matching.StringMatcher
import spec.OptionSpec
import toggle.ToggleState

class DispatchReference(
    private val kind: Int,
    private val receiver: Any,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> StringMatcher.match(p1 as String, p2 as String)
        1 -> StringMatcher.match(p1 as String, p2 as String)
        else -> {
            val spec = p1 as OptionSpec
            val index = (p2 as Number).toInt()
            val toggleState = receiver as ToggleState
            // The entry is refreshed only when the spec reports no entry at that index; this
            // branch always returns false.
            if (!spec.hasEntry(index)) {
                spec.entryAt(index).refresh()
            }
            toggleState.pending = false
            false
        }
    }
}
