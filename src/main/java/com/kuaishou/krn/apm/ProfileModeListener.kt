/*
 * One-shot listener: on the first React context initialization it calls
 * MemoryMonitor.setMemoryProfileModeIfEnabledImpl for its ReactInstanceManager.
 */
package com.kuaishou.krn.apm

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.kwai.robust.PatchProxy

class ProfileModeListener(private val reactInstanceManager: ReactInstanceManager) :
    ReactInstanceManager.o_2 {
  override fun onReactContextInitialized(context: ReactContext?) {
    if (PatchProxy.applyVoidOneRefs(context, this, ProfileModeListener::class.java, "1")) {
      return
    }
    // 初始化context的时候调，这里进行ProfileMode的设置
    MemoryMonitor.setMemoryProfileModeIfEnabledImpl(reactInstanceManager)
    // Unregistering here keeps later context initializations from applying the setting again.
    reactInstanceManager.removeReactInstanceEventListener(this)
  }
}
