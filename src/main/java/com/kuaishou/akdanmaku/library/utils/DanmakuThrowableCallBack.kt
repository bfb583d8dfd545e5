/*
 * Receives library errors and keyed events; onCallBack is a no-op unless overridden.
 */
package com.kuaishou.akdanmaku.library.utils

interface DanmakuThrowableCallBack {
    fun onError(key:String, throwable: Throwable)
    fun onCallBack(key:String, value:String?, extra: Any?) {
    }
}
