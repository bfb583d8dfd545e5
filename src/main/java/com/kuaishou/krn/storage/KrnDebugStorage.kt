package com.kuaishou.krn.storage

import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.logcat.KrnLog
import com.velbeno.utility.reflect.JavaCalls
import kotlin.jvm.JvmStatic

object KrnDebugStorage {

  @JvmStatic
  fun get(): KdsDebugPreference {
    val krnManager = KrnManager.get()
    // Release mode never attempts the reflective lookup. The lookup is repeated on every call,
    // because nothing is cached.
    return if (krnManager.isReleaseMode()) {
      DefaultKdsDebugPreference
    } else {
      // the debug implementation is looked up reflectively; fall back to defaults if it is absent
      try {
        JavaCalls.callStaticMethod("com.kuaishou.krn.debug.preference.KdsDebugPreferenceImpl", "get") as KdsDebugPreference
      } catch (e: Throwable) {
        KrnLog.w("call KdsDebugPreferenceImpl.get() failed", e)
        DefaultKdsDebugPreference
      }
    }
  }
}
