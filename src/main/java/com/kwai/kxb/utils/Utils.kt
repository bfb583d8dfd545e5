/*
 * Main-thread helpers that compare the current looper with the main looper, to assert against it
 * or to run a block there.
 */
package com.kwai.kxb.utils

import android.os.Handler
import android.os.Looper

fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

fun assertNotOnMainThread() {
    check(!isOnMainThread())
}

private val MAIN_HANDLER = Handler(Looper.getMainLooper()!!)

fun runOnMainThread(run: () -> Unit) {
    if (isOnMainThread()) {
        run.invoke()
    } else {
        MAIN_HANDLER.post(run)
    }
}
