/*
 * Packs many small function bodies into one class, with kind choosing what runs against target and
 * payload. Kind 0 and kinds 2–10 post a runnable built from the payload to an executor, taken
 * either from target itself or from a holder. Kind 1 calls a function with a ref's element, and
 * kinds 11 and 12 return a built or existing value. Any other kind fills a LinkedHashMap through
 * x6.g.e with names and indexes read from the target.
 */
package credentials

import adapter.DelegateRunnable
import adapter.ExecutorHolder
import android.util.Log
import app.callbacks.CompleterHolder
import app.callbacks.ResultHolder
import app.callbacks.SwitchCallback
import app.errors.MessageException
import app.errors.TextException
import app.errors.TypeException
import app.network.CompletionRunnable
import app.network.DispatchRunnable
import bridge.DelegateRunnable2
import bridge.SecondaryExecutorHolder
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Shared function body: [kind] selects the branch that runs on [target] and [payload].
 */
class PlayServicesLambda(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * The when has no else branch, so every kind outside 0–12 falls through to the map-building
     * code below; each listed branch returns before that.
     */
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                Log.i("PlayServicesImpl", "During clear credential, signed out successfully!")
                // This is the success path reached from SignOutCallback, and completion is handed
                // to the executor rather than run on the calling thread.
                val completer = this.payload as CompleterHolder
                val runnable = CompletionRunnable(completer, 1)
                (this.target as Executor).execute(runnable)
                return Unit
            }
            1 -> {
                // The ref is read when invoke runs, so the function gets whatever element holds at
                // that moment, not its value when this object was built.
                val ref = this.payload as Ref.ObjectRef<*>
                val element = ref.element
                @Suppress("UNCHECKED_CAST")
                (this.target as (Any?) -> Any?).invoke(element)
                return Unit
            }
            2 -> {
                // Kinds 2–5 share one shape: fetch the holder's executor on each call and post a
                // runnable that carries the holder and the payload. Only the runnable code and
                // payload type differ.
                val holder = this.target as ExecutorHolder
                var executor = holder.executor()
                val runnable = DispatchRunnable(3, holder, this.payload as ResultHolder)
                executor.execute(runnable)
                return Unit
            }
            3 -> {
                val holder = this.target as ExecutorHolder
                var executor = holder.executor()
                val runnable = DispatchRunnable(4, holder, this.payload as Ref.ObjectRef<*>)
                executor.execute(runnable)
                return Unit
            }
            4 -> {
                val holder = this.target as ExecutorHolder
                var executor = holder.executor()
                val runnable = DelegateRunnable(holder, this.payload as MessageException, 1)
                executor.execute(runnable)
                return Unit
            }
            5 -> {
                val holder = this.target as ExecutorHolder
                var executor = holder.executor()
                val runnable = DispatchRunnable(5, holder, this.payload as TypeException)
                executor.execute(runnable)
                return Unit
            }
            6 -> {
                // Kinds 6–10 repeat that shape on SecondaryExecutorHolder, using codes 6–9 and
                // DelegateRunnable2.
                val holder = this.target as SecondaryExecutorHolder
                var executor = holder.executor()
                val runnable = DispatchRunnable(6, holder, this.payload as ResultHolder)
                executor.execute(runnable)
                return Unit
            }
            7 -> {
                val holder = this.target as SecondaryExecutorHolder
                var executor = holder.executor()
                val runnable = DispatchRunnable(7, holder, this.payload as Ref.ObjectRef<*>)
                executor.execute(runnable)
                return Unit
            }
            8 -> {
                val holder = this.target as SecondaryExecutorHolder
                var executor = holder.executor()
                val runnable = DelegateRunnable2(holder, this.payload as MessageException, 1)
                executor.execute(runnable)
                return Unit
            }
            9 -> {
                val holder = this.target as SecondaryExecutorHolder
                var executor = holder.executor()
                val runnable = DispatchRunnable(8, holder, this.payload as TypeException)
                executor.execute(runnable)
                return Unit
            }
            10 -> {
                val holder = this.target as SecondaryExecutorHolder
                var executor = holder.executor()
                val ex = this.payload as Exception
                // The payload must be a TextException; the earlier Exception cast accepts nothing
                // more.
                val tx = ex as TextException
                val runnable = DispatchRunnable(9, holder, tx)
                executor.execute(runnable)
                return Unit
            }
            11 -> {
                val source = this.target as v6.v_2
                // Kind 11 returns source.b when it is non-null. Otherwise it builds a v6.u_2 from
                // the payload name and the size of source.a, then calls k with each element's name
                // and false. The built value is returned without being written to source.b.
                var result = source.b
                if (result == null) {
                    val values = source.a
                    val size = values.size
                    val name = this.payload as String
                    val created = v6.u_2(name, size)
                    result = created
                    for (option in values) {
                        created.k(option.name, false)
                    }
                }
                return result
            }
            12 -> {
                val name = this.target as String
                var style = t6.j_2.i
                val array = emptyArray<t6.e_2>()
                val source = this.payload as v6.N_2
                val callback = SwitchCallback(source, 10)
                // Kind 12 passes the target name, t6.j_2.i, an empty array and a SwitchCallback
                // with code 10 that wraps the payload. It returns whatever a.a_2.e gives back.
                return a.a_2.e(name, style, array, callback)
            }
        }
        val linkedHashMap = LinkedHashMap<String, Any?>()
        val linkedHashMap2 = linkedHashMap
        val config = this.payload as w6.a_2
        // isMulti is true only when config.a.m is set and the target's c() equals t6.i_2.g. It
        // decides whether names are lowercased and whether the e(i) name is added.
        val isMulti = config.a.m && (this.target as t6.e_2).c() == t6.i_2.g
        x6.g.n(this.target as t6.e_2, config)
        val optionSpec = this.target as t6.e_2
        var n = optionSpec.d()
        for (i in 0..<n) {
            var iterable = optionSpec.h(i)
            val list = ArrayList<Any?>()
            for (next in iterable) {
                if (next is w6.m_2) {
                    list.add(next)
                }
            }
            // Aliases are used only when exactly one element of h(i) is a w6.m_2; zero or several
            // such elements add none.
            var aliasName = (if (list.size == 1) list[0] else null) as? w6.m_2
            if (aliasName != null) {
                var aliasNames = aliasName.names()
                if (aliasNames != null) {
                    for (alias in aliasNames) {
                        var stripped = alias
                        if (isMulti) {
                            // Locale.ROOT keeps the lowercasing independent of the device's
                            // default locale.
                            val locale = Locale.ROOT
                            stripped = alias.lowercase(locale)
                        }
                        x6.g.e(linkedHashMap2, optionSpec, stripped, i)
                    }
                }
            }
            var str: String? = null
            if (isMulti) {
                var name = optionSpec.e(i)
                str = name.lowercase(Locale.ROOT)
            }
            if (str != null) {
                x6.g.e(linkedHashMap2, optionSpec, str, i)
            }
        }
        // An empty result is swapped for N5.t_2.a rather than returning the new empty map.
        val emptyMap = if (linkedHashMap2.isEmpty()) N5.t_2.a else linkedHashMap2
        return emptyMap
    }

    /**
     * Builds kind 12 with the target fixed to the string "kotlin.Unit".
     */
    constructor(source: v6.N_2) : this(12, "kotlin.Unit", source)
}
