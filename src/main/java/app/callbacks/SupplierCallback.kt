/*
 * Implements one zero-argument function that does one of several unrelated jobs, chosen by the
 * integer kind given at construction. Each call casts target to the type its branch expects, so a
 * target that does not match the kind fails with ClassCastException when invoked, not when built.
 * Some branches hand work to an executor and return Unit at once. The others build and return a
 * value: a sequence, a compiled SQL statement, a configured open helper, the target itself or a
 * descriptor hash.
 */
package app.callbacks

import android.database.sqlite.SQLiteOpenHelper
import com.calvenia.datacenter.services.download.db.DownloadDatabase

/** Value supplier whose behaviour is selected by [kind]. */
class SupplierCallback(val target: Any, val kind: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val e = app.network.UnsupportedDeviceException("Your device doesn't support credential manager")
                (target as app.network.EventBus).post(e)
                return kotlin.Unit
            }

            1 -> {
                val task = target as app.dispatch.ActionDispatcher
                // Posting is moved onto the dispatcher's executor, so Unit comes back before the
                // queued runnable has run.
                task.getExecutor().execute(app.network.DispatcherRunnable(task, 2))
                return kotlin.Unit
            }

            2 -> {
                val listener = target as app.dispatch.LegacyActionDispatcher
                listener.getExecutor().execute(app.network.DispatcherRunnable(listener, 3))
                return kotlin.Unit
            }

            3 -> {
                return app.sequences.ArraySequence(target as Array<Any?>, 5)
            }

            4 -> {
                return androidx.lifecycle.L_2.f(target as androidx.lifecycle.X_2)
            }

            5 -> {
                val key = target as app.room.SharedStatement
                val name = key.createQuery()
                val instance = key.database as DownloadDatabase
                // Both assertions run before the writable database is opened, so a rejected call
                // never opens it or compiles the statement.
                instance.assertNotMainThread()
                instance.assertNotSuspendingTransaction()
                return instance.getOpenHelper().getWritableDatabase().compileStatement(name)
            }

            6 -> {
                // Kind 6 is the identity supplier: it returns target unchanged.
                return target
            }

            7 -> {
                val config = target as app.sqlite.OpenHelperConfig
                val ref = app.sqlite.DatabaseRef()
                // The helper starts with a reference that holds no database.
                ref.database = null
                val helper: SQLiteOpenHelper =
                    app.sqlite.OpenHelperImpl(config.context, config.name, ref, config.callback)
                // The write-ahead logging flag is copied from the config before the helper is
                // returned.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                return helper
            }

            else -> {
                val descriptor = target as app.serialization.ClassDescriptor
                // Every kind outside 0 to 7, negative ones included, lands here and hashes the
                // descriptor together with its type parameter descriptors.
                return app.serialization.plugin.Descriptors.hashCodeImpl(descriptor, descriptor.typeParameterDescriptors)
            }
        }
    }
}
