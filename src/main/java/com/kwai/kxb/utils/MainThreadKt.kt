package com.kwai.kxb.utils

import android.os.Handler
import android.os.Looper

// 在主线程调用时抛出IllegalStateException
fun checkMainThread() {
  // Throws IllegalStateException when called on the main thread.
  check(!isMainThread())
}

fun isMainThread(): Boolean {
  // A thread without a Looper gets null here and counts as not main.
  return Looper.myLooper() == Looper.getMainLooper()
}

private val mainHandler: Handler = Handler(Looper.getMainLooper()!!)
