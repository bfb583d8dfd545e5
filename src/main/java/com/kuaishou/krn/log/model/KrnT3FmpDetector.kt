package com.kuaishou.krn.log.model

import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.UIImplementation
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.UIOperationProfiler
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.experiment.kdsEnableFmpUIOperationBegin
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kuaishou.krn.utils.Weak
import com.facebook.react.uniqueId
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.UIBlock

/**
 * Reports the first layout and UI-operation timestamps for the root view rootTag through callback,
 * then stops listening; both values are wall-clock times (ms).
 */
class KrnT3FmpDetector(val rootTag: Int, krnContext: KrnContext?, val callback: (Long, Long) -> Unit) : UIImplementation.LayoutUpdateListener {
    private var uiImplementation: UIImplementation? by Weak()

    private val mShouldProfileUiOperation: Boolean = KrnDebugStorage.get().isCorePerformanceLoggerEnabled
    private lateinit var mUIOpProfiler: UIOperationProfiler
    var fmpLayoutTimestamp: Long = 0L
    var fmpUIOperationTimestamp: Long = 0L
    internal var fmpUIOperationBeginTimestamp: Long = 0L
    /**
     * Zero means the first native view block has not run yet, so only the first run records a
     * begin timestamp.
     */
    internal fun hasFirstValue(): Boolean {
        return fmpUIOperationBeginTimestamp != 0L
    }
    internal var mUniqueId: Int = 0
    init {
        val instance = krnContext?.getReactInstanceManager()
        // Nothing is registered unless the instance has started its context; the timestamps then stay zero and callback is
        // never invoked.
        if (instance?.hasStartedCreatingInitialContext() == true) {
            val nativeModule: UIManagerModule? = instance?.currentReactContext?.getNativeModule(UIManagerModule::class.java)
            if (nativeModule != null) {
                nativeModule.getUIImplementation().also {
                    it.setLayoutUpdateListener(this) // Register for didUpdateShadowTree callbacks
                    uiImplementation = it
                }.also {
                    // The profiler is created whenever registration happens, so stop() in the draw
                    // callback never touches an uninitialized lateinit.
                    mUIOpProfiler = UIOperationProfiler(uiImplementation!!, instance.uniqueId)
                    if (mShouldProfileUiOperation) {
                        mUIOpProfiler.start()
                    }
                    if (kdsEnableFmpUIOperationBegin) {
                        // The block is queued on the native modules thread and runs with the next
                        // batch of native view operations.
                        instance.currentReactContext?.runOnNativeModulesQueueThread {
                            val uiManager = nativeModule.getUIImplementation();
                            uiManager.addUIBlock(object : UIBlock {
                                override fun execute(manager: NativeViewHierarchyManager) {
                                    if (!hasFirstValue()) {
                                        fmpUIOperationBeginTimestamp = System.currentTimeMillis();
                                        ReactMarker.logMarkerWithUniqueId(
                                            ReactMarkerConstants.T3_FMP_WILL_DRAW.name,
                                            "",
                                            mUniqueId
                                        );
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
        // Assigned after registration, so a marker logged before this point would carry 0.
        mUniqueId = instance?.uniqueId ?: 0
    }

    override fun onLayoutUpdated(node: ReactShadowNode<*>?) {
        // Updates for other nodes are ignored; only the root tag marks first layout.
        if (node?.reactTag == rootTag) {
            // Later root updates before unregistering must not overwrite the recorded layout time.
            if (hasValue()) {
                return
            }
            fmpLayoutTimestamp = System.currentTimeMillis()
            ReactMarker.logMarkerWithUniqueId(ReactMarkerConstants.T3_BATCH_COMPLETE_END.name, "", mUniqueId)
            uiImplementation?.removeLayoutUpdateListener() //Unregister for shadow tree callbacks
            // The UI operation time is the first UI block run after layout; the block runs once and
            // the hasValue check keeps callback to a single call.
            uiImplementation?.addUIBlock {
                if (!hasValue()) {
                    if (mShouldProfileUiOperation) {
                        mUIOpProfiler.stop()
                    }
                    fmpUIOperationTimestamp = System.currentTimeMillis()
                    callback.invoke(fmpLayoutTimestamp, fmpUIOperationTimestamp)
                    ReactMarker.logMarkerWithUniqueId(ReactMarkerConstants.T3_FMP_ON_DRAW.name, "", mUniqueId)
                }
            }
        }
    }

    /**
     * True only after both timestamps are set, which happens once the draw callback fires.
     */
    fun hasValue(): Boolean {
        return fmpLayoutTimestamp != 0L && fmpUIOperationTimestamp != 0L
    }
}
