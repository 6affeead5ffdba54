/*
 * Loads a batch from statusHolder using label's flag and hands its items, offset and count to a
 * ScrollCoroutine on the main dispatcher. Afterwards it clears the flag.
 */
package logcat

import app.actions.MainController
import app.actions.ScrollCoroutine
import com.github.kr328.clash.LogcatService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun LogcatService.reloadService(
    label: Ref.BooleanRef,
    controller: MainController,
) {
    // A null load returns early and leaves label.element as it was.
    val reg = statusHolder.load(label.element) ?: return
    val data = reg.count
    val list = reg.items
    val flag = reg.offset
    withContext(Dispatchers.Main) {
        ScrollCoroutine(controller, list, flag, data)
    }

    // Reset the flag once the batch has been handled.
    label.element = false
}
