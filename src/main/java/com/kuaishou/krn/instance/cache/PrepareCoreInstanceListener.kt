/*
 * Runs once when a prepared core instance's React context initializes. It may schedule another
 * preload on the UI thread, and then has the cache remove V8 lite instances, either in the
 * background or inline depending on an experiment flag.
 */
package com.kuaishou.krn.instance.cache

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.experiment.enablePreloadByRemoveV8LiteOpt
import com.kuaishou.krn.experiment.krnEnableAsyncRemoveV8Lite
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.async.Async
import com.kwai.robust.PatchProxy
import com.velbeno.utility.Utils

class PrepareCoreInstanceListener(private val cacheManager: KrnInstanceCacheManager,
                                  private val krnReactInstance: KrnReactInstance): ReactInstanceManager.ReactInstanceEventListener {
    override fun onReactContextInitialized(context: ReactContext?) {
        if (PatchProxy.applyVoidOneRefs( context,this,PrepareCoreInstanceListener::class.java, "1")){
            return
        }
        // Removing itself first makes the listener fire at most once per registration.
        krnReactInstance.reactInstanceManager.removeReactInstanceEventListener(this)
        // Preloading happens only while the V8 core instance count is below the cache's
        // ready-instance limit.
        if (enablePreloadByRemoveV8LiteOpt && cacheManager.v8CoreInstanceCount < cacheManager.mMaxReadyInstanceCount) {
            KrnLog.i("[perfOpt] tryAyncPreload-Async.execute by removeV8LiteInstance")
            Utils.runOnUiThread(Runnable {
                KrnInternalManager.krnReactInstanceManager.tryAyncPreload(4)
            })

        }
        if (krnEnableAsyncRemoveV8Lite) {
            Async.execute({
                cacheManager.removeV8LiteInstanceIfNecessary()})
        } else {
            cacheManager.removeV8LiteInstanceIfNecessary()
        }
    }
}
