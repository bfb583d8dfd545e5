/*
 * Builds a log text, appending the throwable's stack trace on a new line after the message, and
 * hands the prefixed tag and text to the caller's print function, only while DebugSwitch is
 * enabled.
 */
package danmaku.mask

import android.util.Log
import debug.DebugSwitch

/**
 * 面具日志工具
 */
object MaskLogger {

    private const val TAG_PREFIX = "DanmakuMask_"

    fun log(tag: String?, message: String?, throwable: Throwable?, print: (String, String) -> Unit) {
        if (!DebugSwitch.isEnabled) return

        val builder = StringBuilder().apply {
            if (null != message) append(message)
            if (null != throwable) append("\n").append(Log.getStackTraceString(throwable))
        }

        print(TAG_PREFIX + tag, builder.toString())
    }

}
