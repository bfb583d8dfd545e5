/*
 * Global slot for one DanmakuThrowableCallBack, with a static getter and setter exposed to Java.
 */
package com.kuaishou.akdanmaku.library.utils

object DanmakuThrowableCallBackHolder {
    @JvmStatic
    var danmakuThrowableCallBack: DanmakuThrowableCallBack? = null
}
