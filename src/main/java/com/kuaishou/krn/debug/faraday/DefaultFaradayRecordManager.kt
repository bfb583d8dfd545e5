/*
 * Records what a KRN container does (its launch parameters, native module calls, events sent to
 * JS, and its size at teardown) and sends each record as a custom event through KrnEventLogger.
 * startRecordAndReport installs a bridge hook and a JS call listener on one context. Every native
 * module call is reported as a request event and then as a response event. Sync responses are
 * reported right away; async ones arrive through a FaradayHelper callback, and both events share
 * the same requestId. recordLaunchModel stores launch info per session in sLaunchInfoMap, and
 * reportLaunchModel later removes that entry, adds the root view's geometry and reports it, so it
 * must run after recordLaunchModel for the same session.
 */
package com.kuaishou.krn.debug.faraday

import androidx.core.util.Pair
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.BridgeHookInvoked
import com.facebook.react.bridge.CallJsFunctionListener
import com.facebook.react.bridge.JSInstance
import com.facebook.react.bridge.NativeArray
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.debug.bridges.BridgeHookInvokedGroup
import com.kuaishou.krn.delegate.KrnDelegate
import com.kuaishou.krn.log.KrnEventLogger
import com.kuaishou.krn.log.model.KrnLogCommonParams
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.model.LaunchModel
import com.kuaishou.krn.utils.BundleUtils
import com.kuaishou.krn.utils.VersionUtils
import com.kuaishou.krn.widget.react.KrnReactRootView
import com.velbeno.utility.TextUtils
import com.velbeno.utility.ViewUtil
import config.KrnRuntimeConfig
import java.lang.reflect.Method

internal class DefaultFaradayRecordManager : FaradayRecordManager {
    /**
     * Holds launch info that has not been reported yet, keyed by krnContext.sessionId.
     * recordLaunchModel writes an entry and reportLaunchModel removes it, so each recorded entry
     * is reported at most once.
     */
    private var sLaunchInfoMap: HashMap<String, MutableMap<String, Any>>

    init {
        sLaunchInfoMap = HashMap()
    }

    /**
     * Each call builds a new hook with its own counter, so request ids start from 0 again for
     * every context this is registered on.
     */
    private fun registerBridgeListener(krnContext: KrnContext) {
        KrnLog.i("KrnFaradayManager", "注册Bridge Hook的埋点上报监听")

        // This counter is captured by the hook below and is the only link between a call's request
        // event and its response event.
        var index = 0
        val bridgeHookInvoked = object : BridgeHookInvoked {
            override fun matchBridgeHookCondition(
                jsInstance: JSInstance?,
                targetModule: BaseJavaModule?,
                method: Method,
                moduleName: String?,
                methodName: String?,
                args: Array<Any>?,
                isSync: Boolean,
            ): Pair<Boolean, Any> {
                KrnLog.i("KrnFaradayManager", "监听到Bridge调用 $moduleName.$methodName $args")
                // Calls without a module or method name are skipped: nothing is reported, and the
                // hook gives the same (false, null) answer as the async path.
                if (moduleName.isNullOrEmpty() || methodName.isNullOrEmpty()) {
                    return Pair<Boolean, Any>(false, null)
                }

                // Post-increment means the first hooked call gets id 0, the next gets 1, and so
                // on. The same id is passed to both report methods.
                val invokeId = index++

                // 记录请求
                reportNativeModuleInvokeInfo(invokeId, krnContext, moduleName, methodName, args)

                // For sync calls the hook runs the real bridge method itself, reports the result
                // at once, and returns (true, result) so that result is handed back. A null
                // targetModule throws here because of the !! operator.
                if (isSync) {
                    // 如果是同步方法，直接回调
                    val result = FaradayHelper.tryInvokeRealSyncBridge(
                        targetModule!!, method, args
                    )
                    // The single sync result is wrapped in a one-element array, with callbackPos 0
                    // and isPromise and isResolve both false.
                    reportNativeModuleResultInfo(
                        NativeModuleCallbackInfo(
                            invokeId,
                            krnContext,
                            moduleName,
                            methodName,
                            arrayOf(result),
                            0,
                            false,
                            false,
                            true,
                        )
                    )
                    return Pair<Boolean, Any>(true, result)
                } else {
                    // 如果是异步方法，需要监听回调
                    FaradayHelper.listenerCallback(
                        krnContext, moduleName, methodName, args, invokeId
                    ) { result -> reportNativeModuleResultInfo(result) }
                    // For async calls nothing is returned from the hook. The response is reported
                    // later by the listener under the same invokeId.
                    return Pair<Boolean, Any>(false, null)
                }

            }
        }

        BridgeHookInvokedGroup.bindBridgeHookInvokedToKrnContext(
            krnContext, bridgeHookInvoked, true
        )
    }

    private fun registerEventListener(krnContext: KrnContext) {
        // This sets a flag on KrnRuntimeConfig itself rather than on this context.
        KrnRuntimeConfig.isInspectorProxyMap = true

        // The listener is attached only inside the callback that FaradayHelper invokes with the
        // catalyst instance.
        FaradayHelper.safeGetCatalystInstance(krnContext) { catalystInstance ->
            catalystInstance.addCallJsFunctionListener(object : CallJsFunctionListener {
                override fun onCallJsFunctionInvoke(
                    module: String?, method: String, args: NativeArray?
                ) {
                    // Only calls to these two JS modules are reported; every other JS function
                    // call passes through without being recorded.
                    if (module == "RCTDeviceEventEmitter" || module == "EventBus") {
                        reportEventInfo(krnContext, module, method, args)
                    }
                }

            })
        }
    }

    /**
     * Reports one event dispatched to JS. The args key is added only when args is non-null, and it
     * holds a plain List converted from the NativeArray.
     */
    fun reportEventInfo(
        krnContext: KrnContext, module: String?, method: String?, args: NativeArray?,
    ) {
        val data = LinkedHashMap<String, Any?>()
        data["moduleName"] = module
        data["methodName"] = method
        if (null != args) {
            data["args"] = Arguments.getListFromReadableArray(args)
        }
        data["timeStamp"] = System.currentTimeMillis()
        data["commonParams"] = KrnLogCommonParams(krnContext)
        val launchModel = krnContext.launchModel
        // Kotlin's toString on a null value returns "null", so a missing SessionId is reported as
        // that text instead of throwing.
        data["containerSessionId"] = launchModel.launchOptions.get("SessionId").toString()
        KrnLog.i("KrnFaradayManager", "[${module}]上报:")
        KrnEventLogger.logCustomEvent("krn_faraday_event_dispatch_data", data)
    }

    /**
     * Request half of a bridge call record; its requestId equals the requestId of the matching
     * response event.
     */
    fun reportNativeModuleInvokeInfo(
        invokeId: Int,
        krnContext: KrnContext,
        moduleName: String?,
        methodName: String?,
        args: Array<Any>?,
    ) {
        val data = LinkedHashMap<String, Any?>()
        data["moduleName"] = moduleName
        data["methodName"] = methodName
        data["args"] = FaradayHelper.convertArgs(args)
        data["timeStamp"] = System.currentTimeMillis()
        data["requestId"] = invokeId
        data["commonParams"] = KrnLogCommonParams(krnContext)
        val launchModel = krnContext.launchModel
        data["containerSessionId"] = launchModel.launchOptions.get("SessionId").toString()
        KrnLog.i("KrnFaradayManager", "[${invokeId}]埋点上报:")
        KrnEventLogger.logCustomEvent("krn_faraday_native_module_invoke_data_request", data)
    }

    /**
     * Response half of a bridge call record. It is called directly for sync calls and from the
     * FaradayHelper callback for async ones.
     */
    fun reportNativeModuleResultInfo(
        result: NativeModuleCallbackInfo,
    ) {
        // 将ReadableMap/ReadableArray转换为普通的Map/List再上报
        fun transform(nativeData: Any?): Any? = when (nativeData) {
            is ReadableMap -> Arguments.getMapFromReadableMap(nativeData) as Any
            is ReadableArray -> Arguments.getListFromReadableArray(nativeData) as Any
            else -> nativeData
        }
        val data = LinkedHashMap<String, Any?>()
        data["moduleName"] = result.moduleName
        data["methodName"] = result.methodName
        // Every callback value is converted, so the sync path always yields a one-element list.
        data["result"] = result.result.map { transform(it) }.toList()
        data["callbackPos"] = result.callbackPos
        data["isPromise"] = result.isPromise
        data["isResolve"] = result.isResolve
        data["isSync"] = result.isSync
        data["timeStamp"] = System.currentTimeMillis()
        data["requestId"] = result.index
        data["commonParams"] = KrnLogCommonParams(result.krnContext)
        data["invokeNew"] = result.invokeNew
        // A null shouldParse is reported as false.
        data["shouldParse"] = result.shouldParse ?: false
        val launchModel = result.krnContext.launchModel
        data["containerSessionId"] = launchModel.launchOptions.get("SessionId").toString()
        KrnLog.i("KrnFaradayManager", "[${result.index}]埋点上报:")
        KrnEventLogger.logCustomEvent("krn_faraday_native_module_invoke_data_response", data)
    }

    /**
     * Does nothing when launchModel is null. Recording the same session id twice replaces the
     * earlier unreported entry.
     */
    override fun recordLaunchModel(krnContext: KrnContext) {
        KrnLog.i("KrnFaradayManager", "[${krnContext.sessionId}] recordLaunchModel")
        val launchModel: LaunchModel? = krnContext.launchModel
        if (launchModel != null) {
            val info: MutableMap<String, Any> = LinkedHashMap()
            info["commonParams"] = KrnLogCommonParams(krnContext)
            // Reads and then increments the shared counter on KrnFaradayManager, so successive
            // recordings carry successive index values.
            info["index"] = KrnFaradayManager.sIndex
            KrnFaradayManager.sIndex++
            info["timeStamp"] = System.currentTimeMillis()
            info["sdkVersion"] = VersionUtils.getSDKVersion()
            // getString returns null when the key is absent, and toString then turns it into the
            // text "null".
            info["containerSessionId"] = launchModel.launchOptions.getString("SessionId").toString()
            info["containerType"] = "1"
            var subContainerType = ""
            val containerSource = launchModel.launchOptions["containerSource"]
            info["containerSource"] = containerSource?: ""
            // Maps the container source to a subContainerType. For example, "rn_dialog_fragment"
            // gives "3"; a missing or unlisted source keeps "".
            when (containerSource) {
                "kwai_rn_activity" -> {
                    subContainerType = "1"
                }
                "rn_bottom_sheet_fragment",
                "rn_bottom_sheet_activity",
                "rn_bottom_sheet_slide_fullscreen_fragment",
                "rn_bottom_sheet_slide_fullscreen_activity" -> subContainerType = "2"
                "rn_dialog_fragment" -> {
                    subContainerType = "3"
                }
                "rn_react_container_view" -> subContainerType = "4"
            }
            val krnUri = launchModel.launchOptions.getString("krnUri")
            if (krnUri != null) {
                info["scheme"] = krnUri
            }
            //subContainerType为""或"4"，或者krnUri为空时记录完整启动参数
            if (subContainerType == "" || subContainerType == "4" || TextUtils.isEmpty(krnUri)) {
                val map: Map<String, Any?> = BundleUtils.toMap(launchModel.launchOptions)
                info["schemeExtraParams"] = map
            }
            info["subContainerType"] = subContainerType
            // The map key is krnContext.sessionId, while the reported containerSessionId comes
            // from the launch options; the two are read separately.
            sLaunchInfoMap[krnContext.sessionId] = info
        }
    }

    override fun reportLaunchModel(krnContext: KrnContext, rootView: KrnReactRootView) {
        // remove makes this a one-shot report. A second call for the same session, or a call made
        // before recordLaunchModel, finds null and only logs.
        val info = sLaunchInfoMap.remove(krnContext.sessionId)
        KrnLog.i("KrnFaradayManager", "[${krnContext.sessionId}] report LuanchModel Info")
        if (null == info) {
            KrnLog.i("KrnFaradayManager", "report Info Error: launchInfo is null")
            return
        }
        val sceensize = ViewUtil.getRealScreenSize(rootView.context)
        info["measuredWidth"] = rootView.measuredWidth
        info["measuredHeight"] = rootView.measuredHeight
        info["width"] = rootView.width
        info["height"] = rootView.height
        // Ratios use float division against the real screen size. For example, measuredWidth 540
        // on a 1080 px wide screen gives 0.5.
        info["widthRatio"] = rootView.measuredWidth * 1.0f / sceensize.x
        info["heightRatio"] = rootView.measuredHeight * 1.0f / sceensize.y
        val position: IntArray = ViewUtil.getLocationOnScreen(rootView)
        // The view's on-screen origin as a fraction of the screen. For example, a top edge at y
        // 960 on a 1920 px tall screen gives 0.5.
        info["startXRatio"] = position[0] * 1.0f / sceensize.x
        info["startYRatio"] = position[1] * 1.0f / sceensize.y
        KrnLog.i(
            "KrnFaradayManager", "report Launch screen " + sceensize + " position: " + position
        )

        KrnEventLogger.logCustomEvent("krn_faraday_launch_model_data", info)
    }

    /**
     * Starts both recorders for one context, and nothing here removes them. Calling it again on
     * the same context adds a second hook with its own counter.
     */
    override fun startRecordAndReport(krnContext: KrnContext) {
        registerBridgeListener(krnContext)
        registerEventListener(krnContext)
    }

    /**
     * Builds a fresh record and does not read sLaunchInfoMap. Its ratios divide by
     * ViewUtil.getScreenWidthPx/HeightPx rather than getRealScreenSize, so they can differ from
     * the launch report's ratios.
     */
    override fun stopRecord(rootView: KrnReactRootView) {
        //向法拉第记录中台上报Container信息
        val krnDelegate: KrnDelegate = rootView.getKrnDelegate()
        val krnContext: KrnContext = krnDelegate.krnContext
        // A HashMap here, unlike the LinkedHashMap used by the other reports, so key order is not
        // kept.
        val info: MutableMap<String, Any> = HashMap()
        val screenW = ViewUtil.getScreenWidthPx(rootView.context)
        val screenH = ViewUtil.getScreenHeightPx(rootView.context)
        info["commonParams"] = KrnLogCommonParams(krnContext)
        val launchModel = krnContext.launchModel
        info["containerSessionId"] = launchModel.launchOptions.get("SessionId").toString()
        info["timeStamp"] = System.currentTimeMillis()
        info["measuredWidth"] = rootView.measuredWidth
        info["measuredHeight"] = rootView.measuredHeight
        info["width"] = rootView.width
        info["height"] = rootView.height
        info["widthRatio"] = rootView.measuredWidth * 1.0f / screenW
        info["heightRatio"] = rootView.measuredHeight * 1.0f / screenH
        KrnEventLogger.logCustomEvent("krn_faraday_destroy_container", info)
    }

}
