/*
 * On ActionType.ERROR, stops LogcatService with the intent from StringUtils.intentFor and finishes
 * the activity; other states do nothing.
 */
package logcat

import app.actions.ActionType
import app.rx2.StringUtils
import com.github.kr328.clash.LogcatActivity
import com.github.kr328.clash.LogcatService

suspend fun LogcatActivity.handleServiceState(state: ActionType) {
    when (state) {
        ActionType.ERROR -> {
            val intent = StringUtils.intentFor(LogcatService::class)
            stopService(intent)
            finish()
        }
        else -> {}
    }
}
