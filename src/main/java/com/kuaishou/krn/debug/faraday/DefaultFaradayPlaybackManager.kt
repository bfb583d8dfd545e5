/*
 * Replays recorded bridge traffic for a KRN context. startPlayback hooks the context's bridge
 * calls. Replies from the playback side arrive through notifyBridgeHookResult and go either to a
 * blocked synchronous call or to async callback delivery. A sync call posts a request event, then
 * waits on a per-id Condition under mLock until notifySyncBridgeResult stores its
 * NotifyResultParams and signals. An async reply either runs the real bridge or feeds the hook
 * data to the stored Callback or Promise, and when notifyUpdate is set the real response is also
 * posted as a krnFaradayUpdateResponseData event. Per-session state lives in mCallbacks and
 * mKrnContextCache, keyed by session id and cleared by stopPlayback.
 */
package com.kuaishou.krn.debug.faraday

import androidx.core.util.Pair

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.CallbackImpl
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.debug.bridges.BridgeHookInvokedGroup
import com.kuaishou.krn.log.model.KrnLogCommonParams
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class DefaultFaradayPlaybackManager : FaradayPlaybackManager {

    companion object {
        private const val TAG = "KrnFaradayManager"
    }

    /**
     * Keyed by session id, then by call id plus "#" plus callback position; the hook closures
     * write entries here and the whole map is passed to NotifyResultParams.parse.
     */
    lateinit var mCallbacks: ConcurrentHashMap<String, ConcurrentHashMap<String, DelegateCallbackInfo>>
    /**
     * Weak references keep a cached session from holding its KrnContext alive; once a context is
     * collected, dispatchEvent drops events for it.
     */
    private lateinit var mKrnContextCache: ConcurrentHashMap<String, WeakReference<KrnContext>>
    /**
     * Guards the handoff between a waiting sync call and notifySyncBridgeResult; every Condition
     * stored in mWaitedSyncInvokeMap is created from this lock.
     */
    private lateinit var mLock: ReentrantLock
    /**
     * An id stays here only while its sync call is blocked; notifyBridgeHookResult removes it and
     * uses its presence to choose sync or async delivery.
     */
    private lateinit var mWaitedSyncInvokeMap: ConcurrentHashMap<String, Condition>
    /**
     * A result is put here under the lock and taken out by the waiter, so an entry lives only
     * between the signal and the wakeup.
     */
    private lateinit var mSyncHookResultMap: ConcurrentHashMap<String, NotifyResultParams>

    init {
        if (!PatchProxy.applyVoid(this, DefaultFaradayPlaybackManager::class.java, "12")) {
            mCallbacks = ConcurrentHashMap()
            mKrnContextCache = ConcurrentHashMap()
            mLock = ReentrantLock()
            mWaitedSyncInvokeMap = ConcurrentHashMap()
            mSyncHookResultMap = ConcurrentHashMap()
        }
    }

    override fun startPlayback(context: KrnContext) {
        if (PatchProxy.applyVoidOneRefs(context, this, DefaultFaradayPlaybackManager::class.java, "1")) {
            return
        }
        KrnLog.i(TAG, "enableBridgeInvoked", null)
        // Cached before hooking so that dispatchEvent can find the context by session id.
        mKrnContextCache[context.sessionId] = WeakReference(context)
        // Each intercepted bridge call on this context goes to the closure, which carries this
        // manager and the context.
        BridgeHookInvokedGroup.bindBridgeHookInvokedToKrnContext(
            context,
            DefaultFaradayPlaybackManagerStartPlaybackClosure(this, context),
            syncProtocolEnabled = true,
            calculateResponseTime = true
        )
    }

    /**
     * 等待Bridge执行结果的通知
     * 返回值为true代表执行成功
     */
    @Throws(IllegalAccessException::class, InterruptedException::class, InvocationTargetException::class)
    fun handleSyncHookResult(
            krnContext: KrnContext,
            id: String,
            module: BaseJavaModule?,
            method: Method?,
            moduleName: String?,
            methodName: String?,
            arguments: Array<Any>?,
            invokeInfo: Map<String, Any?>
    ): Pair<Boolean, Any?> {
        if (PatchProxy.isSupport(DefaultFaradayPlaybackManager::class.java)) {
            val o = PatchProxy.apply(arrayOf<Any?>(krnContext, id, module, method, moduleName, methodName, arguments, invokeInfo), this, DefaultFaradayPlaybackManager::class.java, "3")
            if (o != PatchProxyResult::class.java) {
                return o as Pair<Boolean, Any?>
            }
        }
        // Blocks the calling thread until the playback side answers for this id. Every early exit
        // below returns false, and true is returned only once a result has been chosen.
        val notifyResultParams = waitSyncHookResult(id, invokeInfo)
        if (notifyResultParams == null) {
            KrnLog.i(TAG, "[$id]hook info is null", null)
            return Pair(false, null)
        }

        val catalystInstance = krnContext.krnReactInstance.catalystInstance
        if (catalystInstance == null || catalystInstance.isDestroyed) {
            KrnLog.i(TAG, "[$id]catalystInstance is null or destroyed, do nothing", null)
            return Pair(false, null)
        }

        if (module == null) {
            KrnLog.i(TAG, "[$id]module is null or destroyed, do nothing", null)
            return Pair(false, null)
        }

        // With invokeReal the real method runs. Otherwise the first hook value is returned, e.g. a
        // resultArray of ["ok", 1] returns "ok", and an empty or missing array returns null.
        var invokedResult: Any? = null
        // 真正执行Bridge逻辑
        if (notifyResultParams.invokeReal) {
            invokedResult = FaradayHelper.tryInvokeRealSyncBridge(module, method, arguments)
        } else if (notifyResultParams.resultArray != null && notifyResultParams.resultArray!!.isNotEmpty()) {
            invokedResult = notifyResultParams.resultArray!![0]
        }

        // 执行回流量结果的逻辑
        if (notifyResultParams.notifyUpdate) {
            // When the hook value was returned, the real method still runs here, so the update
            // carries the real response and not the hook data.
            var realResult: Any? = invokedResult
            if (!notifyResultParams.invokeReal) {
                realResult = FaradayHelper.tryInvokeRealSyncBridge(module, method, arguments)
            }
            // Reported with isSync true and a one-element result array that holds the real return
            // value.
            val callbackInfo = NativeModuleCallbackInfo(
                    -1, krnContext,
                    moduleName ?: "", methodName ?: "",
                    arrayOf(realResult), 0,
                    isPromise = false,
                    isResolve = false,
                    isSync = true
            )
            notifyResponseUpdate(id, callbackInfo)
        }

        return Pair(true, invokedResult)
    }

    override fun notifyBridgeHookResult(map: ReadableMap) {
        if (PatchProxy.applyVoidOneRefs(map, this, DefaultFaradayPlaybackManager::class.java, "4")) {
            return
        }
        // A map that fails to parse is dropped without waking any waiter, so a sync call waiting
        // on that reply stays blocked.
        val notifyResultParams = NotifyResultParams.parse(map, mCallbacks) ?: return

        KrnLog.i(TAG, "[${notifyResultParams.invokeId}]notifyBridgeHookResult: $map", null)
        // Removing the Condition means a second reply for the same id falls through to the async
        // path.
        val condition = mWaitedSyncInvokeMap.remove(notifyResultParams.invokeId)
        if (condition != null) notifySyncBridgeResult(notifyResultParams, condition) else notifyAsyncBridgeResult(notifyResultParams)
    }

    private fun notifySyncBridgeResult(notifyResultParams: NotifyResultParams, condition: Condition) {
        if (PatchProxy.applyVoidTwoRefs(notifyResultParams, condition, this, DefaultFaradayPlaybackManager::class.java, "5")) {
            return
        }
        KrnLog.i(TAG, "[${notifyResultParams.invokeId}]deal sync hook for pos: ${notifyResultParams.callbackPos}", null)
        // The result is stored before signalAll under the same lock, so the waiter's containsKey
        // check finds it after waking.
        mLock.lock()
        mSyncHookResultMap[notifyResultParams.invokeId] = notifyResultParams
        condition.signalAll()
        mLock.unlock()
    }

    private fun notifyAsyncBridgeResult(params: NotifyResultParams) {
        if (PatchProxy.applyVoidOneRefs(params, this, DefaultFaradayPlaybackManager::class.java, "6")) {
            return
        }
        // invokeReal runs the real bridge; otherwise the callback is answered with the hook data.
        if (params.invokeReal) {
            tryInvokeRealBridgeWithNotifyResponseUpdate(params)
        } else {
            notifyAsyncBridgeWithHookResult(params)
        }
    }

    private fun notifyAsyncBridgeWithHookResult(params: NotifyResultParams) {
        if (PatchProxy.applyVoidOneRefs(params, this, DefaultFaradayPlaybackManager::class.java, "7")) {
            return
        }
        // 处理回流量
        if (params.notifyUpdate) {
            // The arguments are copied, and each Callback or PromiseImpl is replaced with new
            // CallbackImpl objects, so the real call made for the update does not call the
            // original callbacks. The original callback gets the hook data below.
            params.args?.let {
                val copiedObj: Array<Any?> = Arrays.copyOf(it, it.size)
                for (i in copiedObj.indices) {
                    if (it[i] is Callback) {
                        copiedObj[i] = CallbackImpl(null, 0)
                    } else if (it[i] is PromiseImpl) {
                        copiedObj[i] = PromiseImpl(
                                CallbackImpl(null, 0),
                                CallbackImpl(null, 0)
                        )
                    }
                }
                // The listener is registered before the real call so it is in place when the real
                // response arrives.
                FaradayHelper.listenerCallback(params.krnContext, params.moduleName, params.methodName, copiedObj, -1) { callbackInfo ->
                    notifyResponseUpdate(params.invokeId, callbackInfo)
                }
                FaradayHelper.tryInvokeRealBridge(params.invokeId, params.callbackInfo, copiedObj)
            }
        }

        //处理真正的回调
        val callbackObj = params.callbackInfo.callbackObj
        // A Callback gets the hook result directly, a Promise resolves or rejects by isResolve,
        // and any other callbackObj gets nothing.
        if (callbackObj is Callback) {
            KrnLog.i(TAG, "[${params.invokeId}] 返回Hook数据: ${params.resultArray.contentToString()}", null)
            FaradayHelper.invokeCallback(callbackObj, params.resultArray, params.invokeNew, params.shouldParse)
        } else if (callbackObj is PromiseImpl) {
            if (params.isResolve) {
                KrnLog.i(TAG, "[${params.invokeId}] 返回Hook数据，执行Promise.resolve: ${params.resultArray.contentToString()}", null)
                FaradayHelper.invokeCallback(callbackObj.resolve, params.resultArray, params.invokeNew, params.shouldParse)
            } else {
                KrnLog.i(TAG, "[${params.invokeId}] 返回Hook数据，执行Promise.reject: ${params.resultArray.contentToString()}", null)
                FaradayHelper.invokeCallback(callbackObj.reject, params.resultArray, params.invokeNew, params.shouldParse)
            }
        }
    }

    private fun notifyResponseUpdate(invokeId: String, callbackInfo: NativeModuleCallbackInfo) {
        if (PatchProxy.applyVoidTwoRefs(invokeId, callbackInfo, this, DefaultFaradayPlaybackManager::class.java, "9")) {
            return
        }
        // ReadableMap and ReadableArray results become plain maps and lists, so the event payload
        // holds ordinary collections.
        val map: MutableMap<String, Any> = mutableMapOf(
                "moduleName" to callbackInfo.moduleName,
                "methodName" to callbackInfo.methodName,
                "result" to callbackInfo.result.map {
                    return@map if (it is ReadableMap)
                        Arguments.getMapFromReadableMap(it)
                    else if (it is ReadableArray)
                        Arguments.getListFromReadableArray(it)
                    else it
                },
                "callbackPos" to callbackInfo.callbackPos,
                "isPromise" to callbackInfo.isPromise,
                "isResolve" to callbackInfo.isResolve,
                "isSync" to callbackInfo.isSync,
                "timeStamp" to System.currentTimeMillis(),
                "id" to invokeId
        )
        // 获取commonParams
        val commonParams = KrnLogCommonParams(callbackInfo.krnContext)
        // The round trip through Gson's JSON turns the common params object into a Map for the
        // payload.
        val commonParamsJson = KrnManager.get().gson.toJson(commonParams)
        map["commonParams"] = KrnManager.get().gson.fromJson(commonParamsJson, Map::class.java)

        map["invokeNew"] = callbackInfo.invokeNew
        // A null shouldParse is sent as false.
        map["shouldParse"] = callbackInfo.shouldParse ?: false

        KrnLog.i(TAG, "[$invokeId]通知流量回放Bundle 数据更新:", null)
        KrnManager.get().postEvent("krnFaradayUpdateResponseData", map)
    }

    private fun tryInvokeRealBridgeWithNotifyResponseUpdate(params: NotifyResultParams) {
        if (PatchProxy.applyVoidOneRefs(params, this, DefaultFaradayPlaybackManager::class.java, "8")) {
            return
        }
        if (params.notifyUpdate) {
            // The listener is registered before the real bridge call, so its response can be
            // reported through notifyResponseUpdate.
            FaradayHelper.listenerCallback(params.krnContext, params.moduleName, params.methodName, params.args, -1) { callbackInfo ->
                notifyResponseUpdate(params.invokeId, callbackInfo)
            }
        }
        FaradayHelper.tryInvokeRealBridge(params.invokeId, params.callbackInfo)
    }

    @Throws(InterruptedException::class)
    private fun waitSyncHookResult(id: String, invokeInfo: Map<String, Any?>): NotifyResultParams? {
        val o = PatchProxy.applyTwoRefs(id, invokeInfo, this, DefaultFaradayPlaybackManager::class.java, "2")
        if (o != PatchProxyResult::class.java) {
            return o as NotifyResultParams?
        }
        mLock.lock()
        try {
            KrnLog.i(TAG, "[$id]set waitedSyncInvokedId $id", null)
            // 这里需要等待真实native请求的回包数据
            val condition = mLock.newCondition()
            mWaitedSyncInvokeMap[id] = condition
            KrnManager.get().postEvent("KrnFaradayRequestInfo", invokeInfo)
            // After a spurious wakeup the wait resumes until the result for this id is stored.
            try {
                while (!mSyncHookResultMap.containsKey(id)) {
                    condition.await()
                }
            } catch (e: InterruptedException) {
                // On interrupt the Condition is removed only if it is still the one stored for
                // this id, and the interruption then passes to the caller of handleSyncHookResult.
                mWaitedSyncInvokeMap.remove(id, condition)
                throw e
            }

            KrnLog.i(TAG, "[$id]signal InvokedId $id", null)
            // 执行到这里就是收到JS传递的数据了
            val notifyResultParams = mSyncHookResultMap.remove(id)
            return notifyResultParams
        } finally {
            mLock.unlock()
        }
    }

    override fun dispatchEvent(map: ReadableMap) {
        if (PatchProxy.applyVoidOneRefs(map, this, DefaultFaradayPlaybackManager::class.java, "10")) {
            return
        }
        // An event is ignored if it lacks moduleName, methodName or sessionId, or if its session
        // is unknown, stopped or its context has been collected.
        val moduleName = map.getString("moduleName") ?: return
        val methodName = map.getString("methodName") ?: return
        val sessionId = map.getString("sessionId") ?: return
        mKrnContextCache[sessionId]?.get()?.let { krnContext ->
            val args = FaradayHelper.convertReadableArrayToArray(map.getArray("args"))
            // The args are forwarded to JS as a native array through the context's catalyst
            // instance; if there is no instance, no call is made.
            krnContext.krnReactInstance.catalystInstance?.callFunction(moduleName, methodName, Arguments.makeNativeArray(args?.asList()))
        }
    }

    override fun stopPlayback(context: KrnContext) {
        if (PatchProxy.applyVoidOneRefs(context, this, DefaultFaradayPlaybackManager::class.java, "11")) {
            return
        }
        KrnLog.i(TAG, "destroyBridgeInvoked", null)
        // Drops the session's stored callbacks and cached context.
        mCallbacks.remove(context.sessionId)
        mKrnContextCache.remove(context.sessionId)
    }
}
