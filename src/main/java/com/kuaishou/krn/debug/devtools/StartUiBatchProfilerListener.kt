/*
 * Listener that, when a React context is initialized, gets its UIManagerModule's UIImplementation
 * and calls into two objects it returns. It then unregisters itself from the manager it was built
 * with, so later initializations are skipped.
 */
package com.kuaishou.krn.debug.devtools

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIImplementation
import com.facebook.react.uimanager.UIManagerModule
import com.kwai.robust.PatchProxy

class StartUiBatchProfilerListener(private val reactInstanceManager: ReactInstanceManager) : ReactInstanceManager.o_2 {
  override fun onReactContextInitialized(context: ReactContext) {
    if (PatchProxy.applyVoidOneRefs(context, this, StartUiBatchProfilerListener::class.java, "1")) return

    // If the module is absent, !! throws NullPointerException before the listener is removed.
    val uiManagerModule = context.getNativeModule(
      UIManagerModule::class.java!!
    )!!
    val uiImplementation: UIImplementation = uiManagerModule.getUIImplementation()
    uiImplementation.v().d()
    uiImplementation.w().m()
    // One-shot listener: detach once the context has been handled
    reactInstanceManager.removeReactInstanceEventListener(this)
  }
}
