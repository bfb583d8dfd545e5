/*
 * Watches the React context lifecycle of one KrnReactInstance. On initialization it reports the
 * core React preload finish, marks the instance ready, and applies queue-thread logging and the
 * load-monitor flag. On destruction it unregisters itself and, outside develop mode, removes the
 * instance from the global manager on the UI thread.
 */
package com.kuaishou.krn.instance.cache

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactContext
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.instance.onReactContextInited
import com.kuaishou.krn.log.KrnEngineLaunchReporter
import com.kwai.robust.PatchProxy
import com.velbeno.utility.Utils

class CreateInstanceListener(private val thisApply: KrnReactInstance ,
                             private val cacheManager: KrnInstanceCacheManager,
                             private val bundleId: String,
                             private val isHitKrnPageLoadMonitorSample: Boolean): ReactInstanceManager.ReactInstanceEventListener {
    override fun onReactContextDestroyed(context: ReactContext, instance: CatalystInstance?) {
        // When the patch hook reports that it handled the call, the rest of the body is skipped.
        if (PatchProxy.applyVoidTwoRefsWithListener(context,instance,this,CreateInstanceListener::class.java, "2")){
            return
        }
        // Unregistering first keeps this listener from firing again for the same manager.
        thisApply.reactInstanceManager.removeReactInstanceEventListener(this)
        // In RN develop mode the instance is not removed from the instance manager
        if (KrnManager.get().isRnDevelopMode) {
            PatchProxy.onMethodExit(CreateInstanceListener::class.java, "2")
            return
        }
        Utils.runOnUiThread(Runnable {
            // Removal is keyed by the hashCode of this instance's ReactInstanceManager.
            KrnInternalManager.krnReactInstanceManager.removeInstance(thisApply.reactInstanceManager.hashCode())
        })
        PatchProxy.onMethodExit(CreateInstanceListener::class.java, "2")
    }

    override fun onReactContextInitialized(context: ReactContext?) {
        if (PatchProxy.applyVoidOneRefsWithListener( context,this,CreateInstanceListener::class.java, "1")){
            return
        }
        // Only the core bundle running on the React framework counts as a finished JS runtime
        // preload.
        if("core" == bundleId && cacheManager.mJsFramework == JsFramework.REACT) {
            KrnEngineLaunchReporter.onKrnPreloadJsRuntimeFinish()
        }
        thisApply.onEngineReady()
        thisApply.onReactContextInited()
        // A null context skips only these two steps, and the instance has still been marked ready
        // above.
        if(context != null) {
            cacheManager.logReactQueueThread(thisApply.reactInstanceManager,context)
            context.catalystInstance?.setReportLoadMonitor(isHitKrnPageLoadMonitorSample)
        }
        PatchProxy.onMethodExit(CreateInstanceListener::class.java, "1")
    }
}
