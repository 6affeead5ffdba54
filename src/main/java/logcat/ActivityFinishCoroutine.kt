/*
 * Calls bindAndStartService on the activity, then finishes it, in that order.
 */
package logcat

import com.github.kr328.clash.LogcatActivity

suspend fun LogcatActivity.finishActivity() {
    bindAndStartService()
    finish()
}
