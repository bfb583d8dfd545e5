package com.kwai.bridge.log

import android.util.Log

/**
 * 通过 android.util.Log 输出 JsBridge 内部日志。
 */
internal class AndroidLogger : Logger2 {
    override fun log(tag: String, msg: String, tr: Throwable?) {
        // Tags get a "BC-" prefix so bridge logs can be filtered together; logged at info level
        // even with a throwable.
        Log.i("BC-$tag", msg, tr)
    }
}
