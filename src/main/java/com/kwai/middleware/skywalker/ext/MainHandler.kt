@file:JvmName("MainHandler")

package com.kwai.middleware.skywalker.ext

import android.os.Handler
import android.os.Looper

private val sMainHandler by lazy { Handler(Looper.getMainLooper()) }

/** The one handler of the main thread, for work posted (or delayed) onto it. */
fun getMainHandler(): Handler = sMainHandler
