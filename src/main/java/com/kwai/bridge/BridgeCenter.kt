/*
 * Dispatches bridge calls, either by name or straight to a given bridge, after bringing up a
 * lazily supplied setup in three stages: init, register and long-cost register. Each named invoke
 * first ensures init and registration, builds an InnerBridgeContext, checks permission along the
 * context's parent chain, and looks the handler up through BridgeFinder, searching once more after
 * the long-cost stage if needed. It then hands the handler to a main-thread or default executor,
 * with Profiler hooks around the call. Each stage runs under its own lock behind volatile flags:
 * init and register run their runnables at most once, while long-cost register reruns until it
 * succeeds. tryTriggerInitAndRegister can run all three on one background thread, in that order.
 */
package com.kwai.bridge

import android.os.SystemClock

import com.kwai.bridge.callback.CallbackAdapter
import com.kwai.bridge.config.BridgeConfig
import com.kwai.bridge.config.ForceMainThreadWhiteListChecker
import com.kwai.bridge.config.InvokeConfig
import com.kwai.bridge.context.AbsBridgeContext
import com.kwai.bridge.context.BridgeContext
import com.kwai.bridge.context.InnerBridgeContext
import com.kwai.bridge.docs.DocInfo
import com.kwai.bridge.docs.DocsHelper
import com.kwai.bridge.exception.ExceptionManager
import com.kwai.bridge.executor.BridgeExecutor
import com.kwai.bridge.executor.DefaultBridgeExecutor
import com.kwai.bridge.executor.MainThreadBridgeExecutor
import com.kwai.bridge.finder.BridgeFinder
import com.kwai.bridge.log.BridgeLogger
import com.kwai.bridge.permission.PermissionCheckResult
import com.kwai.bridge.profiler.Profiler
import com.kwai.bridge.registry.DefaultBridgeRegistry
import com.kwai.bridge.statistics.GlobalStatistics

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.Nullable
import org.json.JSONException
import org.json.JSONObject

object BridgeCenter {
    private const val TAG = "BridgeCenter"

    /**
     * True once init(config) was called or the lazy init runnable finished without throwing;
     * ensureInit returns at once when set.
     */
    @Volatile
    private var mInitSuccess: Boolean = false

    /**
     * Result of the last completed long-cost runnable; it stays false if that runnable threw or
     * returned false, which lets a later call run it again.
     */
    @Volatile
    private var mLongCostRegisterSuccess: Boolean = false

    private val bridgeModuleManager = BridgeModuleManager()
    private val bridgeRegistry = DefaultBridgeRegistry()
    /**
     * The finder resolves names against both the explicit registry and the registered modules, so
     * all three objects share the same registrations.
     */
    private val bridgeFinder = BridgeFinder(bridgeRegistry,
            bridgeModuleManager)
    private val defaultBridgeExecutor = DefaultBridgeExecutor()
    private val mainThreadBridgeExecutor = MainThreadBridgeExecutor()

    // use for double check
    @Volatile
    private var mDelayInitFinished: Boolean = false
    /**
     * Set after the register runnable has been attempted, even if it threw, so registration is
     * never retried.
     */
    @Volatile
    private var mDelayRegisterFinished: Boolean = false
    /**
     * Set after any long-cost attempt, successful or not; only the pair with
     * mLongCostRegisterSuccess counts as done.
     */
    @Volatile
    private var mLongCostRegisterFinished: Boolean = false
    /**
     * Holds the lazy setup; if still null when init or register runs, a DefaultLazyInitConfig is
     * created reflectively.
     */
    private var mLazyInitConfig: LazyInitConfig? = null
    /**
     * Monitor for init; runInitRunnable must be called while holding it, because it may call wait
     * on it.
     */
    private val mInitLock = Object()
    private val mRegisterLock = Any()
    private var mLongCostRegisterLock: Any = Any()
    /**
     * True only while the init runnable is in progress; the finally block of runInitRunnable
     * clears it on every exit.
     */
    @Volatile
    private var mDelayInitStart: Boolean = false

    /**
     * Flipped once by getAndSet so that at most one background setup thread is ever started.
     */
    @Volatile
    private var mTriggerInitAndRegisterDone: AtomicBoolean = AtomicBoolean(false)

    /**
     * Must be set (by init) before invoke, permission checks or executor selection, since those
     * read it with !!.
     */
    var config: BridgeConfig? = null

    /**
     * 清除缓存
     */
    @JvmStatic
    fun clearCache() {
        // Dropping cached lookups forces the finder to resolve bridges again from the registry and
        // modules.
        bridgeFinder.clearCache()
    }

    /**
     * 确保全局的Bridge已经注册到bridge center
     */
    @JvmStatic
    fun ensureGlobalRegister() {
        if (mDelayRegisterFinished) return
        // The register runnable is guarded again inside its lock, so concurrent callers here still
        // run it only once.
        runRegisterRunnableSync()
    }

    /**
     * 确保BridgeCenter#init方法已经调用
     */
    @JvmStatic
    fun ensureInit(): Boolean {
        if (mInitSuccess) {
            return true
        }
        // Once a lazy init attempt has finished without success, later callers get false
        // immediately instead of retrying.
        if (mDelayInitFinished) {
            BridgeLogger.i(TAG, "ensureInit: with delayInit failed")
            return false
        }
        synchronized(mInitLock) {
            return runInitRunnable()
        }
    }

    /**
     * 等待耗时注册任务完成，仅在允许阻塞时同步执行
     */
    @JvmStatic
    fun ensureLongCostRegister() {
        BridgeLogger.i(TAG, "wait long Cost Register")
        // A long-cost run that returned false or threw leaves success false, so it is attempted
        // again below.
        if (mLongCostRegisterFinished && mLongCostRegisterSuccess) {
            return
        }
        // Only a runnable whose canBlock returns true is run on the caller's thread; otherwise
        // this returns without waiting and the stage stays as it is.
        if (mLazyInitConfig?.mLongCostRegisterRunnable?.canBlock() == true) {
            runLongCostRegisterSync()
        } else {
            BridgeLogger.i(TAG, "not allow block")
        }
    }

    /**
     * Precedence is: the per-call InvokeConfig, then the bridge's own forceMainThread flag
     * (MethodBridge only), then the configured white-list checker, else the default executor.
     * Direct bridge invokes pass null names to the checker.
     */
    private fun getBridgeExecutor(nameSpace: String?, methodName: String?, bridge: Bridge<*>, invokeConfig: InvokeConfig?): BridgeExecutor {
        if (invokeConfig != null && invokeConfig.forceMainThread) {
            return mainThreadBridgeExecutor
        }
        if (bridge is MethodBridge<*> && bridge.forceMainThread) {
            return mainThreadBridgeExecutor
        }
        val forceMainThreadWhiteListChecker: ForceMainThreadWhiteListChecker? = config!!.forceMainThreadWhiteListChecker
        if (forceMainThreadWhiteListChecker?.forceMainThread(nameSpace, methodName) == true) {
            return mainThreadBridgeExecutor
        }
        return defaultBridgeExecutor
    }

    /**
     * 获取全局的bridgeModule
     */
    @JvmStatic
    fun <T : BridgeModule> getBridgeModule(clazz: Class<T>): T? {
        return bridgeModuleManager.getBridgeModule(clazz)
    }

    /**
     * 优先从context获取bridgeModule，其次从全局context，最后是全局的bridgeModule
     */
    @JvmStatic
    fun <T : BridgeModule> getBridgeModule(context: BridgeContext?, clazz: Class<T>): T? {
        // Lookup order: the given context if it is an AbsBridgeContext, then the global context,
        // then the process-wide manager; a null at any level falls through to the next.
        return (context as? AbsBridgeContext)?.let { it.getBridgeModule(clazz) } ?: config!!.globalContext?.let { (it as? AbsBridgeContext)?.getBridgeModule(clazz) } ?: bridgeModuleManager.getBridgeModule(clazz)
    }

    /**
     * Wrapping happens only when both a callback and a configured callbackListener exist;
     * otherwise the callback, possibly null, is passed on unchanged.
     */
    private fun <T> getCallbackAdapter(innerContext: InnerBridgeContext, callback: Callback<T>?): Callback<T>? {
        return if (callback != null && config?.callbackListener != null) {
            CallbackAdapter(innerContext, callback)
        } else {
            callback
        }
    }

    @JvmStatic
    fun havePermission(context: BridgeContext?, nameSpace: String, methodName: String): PermissionCheckResult {
        ensureInit()
        val globalContext = config!!.globalContext
        // Params are empty here because only the permission chain is consulted, not a call.
        val innerBridgeContext = InnerBridgeContext(context, globalContext, nameSpace, methodName, "")
        return havePermissionInternal(innerBridgeContext, nameSpace, methodName)
    }

    /**
     * Walks from the invoked context up through getParent. Each level's permission manager judges
     * the originally invoked context, a level without a manager counts as allowed, and the first
     * denial is returned. An empty chain is allowed.
     */
    private fun havePermissionInternal(innerContext: InnerBridgeContext, nameSpace: String, methodName: String): PermissionCheckResult {
        val ii = innerContext

        var context: BridgeContext? = ii.getInvokedBridgeContext()
        while (context != null) {
            val result = context.getPermissionManager()?.checkPermission(innerContext.getInvokedBridgeContext(),
                    nameSpace, methodName) ?: PermissionCheckResult(true)

            if (!result.havePermission) {
                return result
            }

            context = context.getParent()
        }

        return PermissionCheckResult(true)
    }

    @JvmStatic
    fun init(config: BridgeConfig) {
        // Setting mInitSuccess here makes ensureInit skip the lazy init runnable entirely.
        this.config = config
        mInitSuccess = true
    }

    @JvmStatic
    fun initByLazy(config: LazyInitConfig) {
        this.mLazyInitConfig = config
        // With pre-init enabled (the default), setup starts on a background thread right away
        // instead of on the first invoke.
        if (mLazyInitConfig!!.mPreInitInSubThread) {
            tryTriggerInitAndRegister()
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun <T> invoke(@Nullable context: BridgeContext? = null, content: String, callback: Callback<T>?) {
        // Malformed content throws JSONException; missing keys become empty strings through
        // optString, so the lookup then fails as not found.
        val json = JSONObject(content)
        val namespace = json.optString("nameSpace")
        val methodName = json.optString("methodName")
        val jsonParams = json.optString("params")
        invoke(context, namespace, methodName, jsonParams, callback)
    }

    @JvmStatic
    fun isLongCostRegisterFinished(): Boolean {
        return mLongCostRegisterFinished
    }

    @JvmStatic
    fun <T> invoke(@Nullable context: BridgeContext? = null, bridge: Bridge<T>, params: String, callback: Callback<T>?,
                   invokeConfig: InvokeConfig? = null) {
        // Start time is taken before ensureInit and registration, so the profiled time includes
        // any setup they trigger.
        val start = SystemClock.elapsedRealtime()
        ensureInit()
        ensureGlobalRegister()

        val globalContext = config!!.globalContext
        // Namespace and method are empty because the bridge is given directly; this path skips the
        // permission check and the finder.
        val innerBridgeContext = InnerBridgeContext(context, globalContext, "", "", params,
                invokeConfig)
        innerBridgeContext.preStartTime = start
        Profiler.onBridgeStart(innerBridgeContext)

        val executor = getBridgeExecutor(null, null, bridge, invokeConfig)
        executor.execute(
                innerBridgeContext,
                bridge,
                params,
                getCallbackAdapter(innerBridgeContext, callback)
        )
        // Reported right after execute returns; whether the bridge has completed by then depends
        // on the executor.
        Profiler.onBridgeEnd(innerBridgeContext)
    }

    @JvmStatic
    fun <T> invoke(@Nullable context: BridgeContext? = null, nameSpace: String, methodName: String, params: String, callback: Callback<T>?) {
        invoke(context, nameSpace, methodName, params, callback, null)
    }

    @JvmStatic
    fun <T> invoke(@Nullable context: BridgeContext? = null, nameSpace: String, methodName: String, params: String, callback: Callback<T>?, invokeConfig: InvokeConfig? = null) {
        val start = SystemClock.elapsedRealtime()
        ensureInit()
        ensureGlobalRegister()

        val globalContext = config!!.globalContext
        val innerBridgeContext = InnerBridgeContext(context, globalContext, nameSpace,
                methodName,
                params, invokeConfig)
        innerBridgeContext.preStartTime = start
        Profiler.onBridgeStart(innerBridgeContext)
        // Checked before lookup, so a denied call fails even when the bridge does not exist; the
        // error message defaults to "No Permission".
        val permissionResult = havePermissionInternal(innerBridgeContext, nameSpace, methodName)
        if (!permissionResult.havePermission) {
            innerBridgeContext.throwable = IllegalStateException("not_permission $nameSpace.$methodName()")
            Profiler.onBridgeEnd(innerBridgeContext)
            callback?.onError(permissionResult.errorCode, permissionResult.errorMsg
                    ?: "No Permission",
                    null)
            return
        }
        // Snapshot of long-cost success taken before lookup; if it was already true, a miss is not
        // retried.
        val needRetry = mLongCostRegisterSuccess
        // True whenever a long-cost runnable is configured, regardless of whether it has run.
        val longCostRegisterFinished = mLazyInitConfig?.mLongCostRegisterRunnable != null
        var tmpBridge = bridgeFinder.find(innerBridgeContext, nameSpace, methodName) as? Bridge<T>
        // Example: bridge missing, runnable configured, earlier success false.
        // ensureLongCostRegister runs it if canBlock allows, and on success the finder is asked
        // once more.
        if (tmpBridge == null && longCostRegisterFinished && !needRetry) {
            ensureLongCostRegister()
            if (mLongCostRegisterSuccess) {
                BridgeLogger.i(TAG, "try find bridge again")
                tmpBridge = bridgeFinder.find(innerBridgeContext, nameSpace, methodName) as? Bridge<T>
            }
        }

        if (tmpBridge == null) {
            val error = IllegalStateException("not_find $nameSpace.$methodName()")
            innerBridgeContext.throwable = error
            Profiler.onBridgeEnd(innerBridgeContext)
            // Not-found is reported with code 200 both to the callback and to ExceptionManager,
            // after the profiler records the error.
            callback?.onError(200, "bridge not found", null)
            ExceptionManager.handleException(innerBridgeContext, 200, error)
            return
        }
        val executor = getBridgeExecutor(nameSpace, methodName, tmpBridge, invokeConfig)
        executor.execute(
                innerBridgeContext,
                tmpBridge,
                params,
                getCallbackAdapter(innerBridgeContext, callback)

        )
        Profiler.onBridgeEnd(innerBridgeContext)
    }

    @JvmStatic
    fun registerBridge(nameSpace: String, methodName: String, bridge: Bridge<*>) {
        ensureInit()
        // ensureInit runs first so registration happens after the lazy init runnable has been
        // attempted.
        bridgeRegistry.registerBridge(nameSpace, methodName, bridge)
    }

    @JvmStatic
    fun <T : BridgeModule> registerBridgeModule(clazz: Class<T>, module: T) {
        ensureInit()
        val bridgeModuleSpec = BridgeModuleSpec(clazz, module)
        bridgeModuleManager.registerBridgeModule(bridgeModuleSpec)
        // Unless lazyRegister is set, the module's bridges are loaded into the finder cache right
        // away rather than on first lookup.
        if (!config!!.lazyRegister) {
            bridgeFinder.preLoadBridgeModuleToCache(bridgeModuleSpec)
        }
    }

    @JvmStatic
    fun <T : BridgeModule> registerBridgeModule(clazz: Class<T>, module: LazyBridgeModule<T>) {
        ensureInit()
        val bridgeModuleSpec = BridgeModuleSpec(clazz, module)
        bridgeModuleManager.registerBridgeModule(bridgeModuleSpec)
        if (!config!!.lazyRegister) {
            bridgeFinder.preLoadBridgeModuleToCache(bridgeModuleSpec)
        }
    }

    @JvmStatic
    fun registerDynamicBridgeModule(module: DynamicBridgeModule) {
        BridgeLogger.i(TAG, "registerDynamicBridgeModule " + module)
        ensureInit()
        val supportBridges = module.getSupportBridges()
        val nameSpace = module.nameSpace
        // Each supported name is registered as a LazyBridge that keeps the module and the name.
        supportBridges.forEach { bridgeName: String ->
            BridgeCenter.registerBridge(nameSpace,
                    bridgeName,
                    LazyBridge<Any>(nameSpace, bridgeName, module))
        }
    }

    @JvmStatic
    fun registerBridgePackage(bridgePackage: BridgePackage) {
        // Modules are registered before individual bridges; each goes through the same public
        // register methods, including their ensureInit call.
        bridgePackage.bridgeModules?.forEach { bridgeModuleSpec -> registerBridgeModule(bridgeModuleSpec.type as Class<BridgeModule>, bridgeModuleSpec.bridgeModule) }
        bridgePackage.bridges?.forEach { bridgeSpec -> registerBridge(bridgeSpec.namespace, bridgeSpec.bridgeName, bridgeSpec.bridge) }
    }

    private fun runInitRunnable(): Boolean {
        BridgeLogger.i(TAG, "runInitRunnable")
        if (mLazyInitConfig == null) {
            mLazyInitConfig = DefaultLazyInitConfig::class.java.newInstance() as LazyInitConfig
        }
        // A return inside this try still runs the finally, so after any call the init is marked
        // finished and not in progress, including the early returns.
        try {
            if (mInitSuccess) {
                return true
            } else if (mDelayInitFinished) {
                return false
            } else if (mDelayInitStart) {
                // Reached only if init is already in progress when this is entered; wait releases
                // the lock for up to 1000 ms, then the current success flag is returned.
                mInitLock.wait(1000)
                return mInitSuccess
            }
            mDelayInitStart = true
            Profiler.onInitStart(mLazyInitConfig)
            mLazyInitConfig!!.mRunnable.run()
            // Success is recorded only if the runnable returns normally; a throw leaves it false
            // and the finally still marks init finished.
            mInitSuccess = true
            Profiler.onInitEnd(true, null, mLazyInitConfig)
        } catch (e: Throwable) {
            Profiler.onInitEnd(false, e, mLazyInitConfig)
        } finally {
            mDelayInitStart = false
            mDelayInitFinished = true
        }
        return mInitSuccess
    }

    private fun runLongCostRegisterSync() {
        BridgeLogger.i(TAG, "runLongCostRegister")
        if (mLongCostRegisterFinished && mLongCostRegisterSuccess) {
            return
        }
        if (mLazyInitConfig?.mLongCostRegisterRunnable != null) {
            synchronized(mLongCostRegisterLock) {
                try {
                    // Rechecked inside the lock so threads that queued behind a successful run do
                    // not repeat it.
                    if (mLongCostRegisterFinished && mLongCostRegisterSuccess) {
                        BridgeLogger.i(TAG, "longCostRegister is finished $mLongCostRegisterSuccess")
                        return@synchronized
                    }
                    Profiler.onLongCostRegisterTaskStart(mLazyInitConfig)
                    // The runnable's boolean becomes the success flag; a throw skips this
                    // assignment, so the previous value is kept.
                    mLongCostRegisterSuccess = mLazyInitConfig?.mLongCostRegisterRunnable!!.run()
                    BridgeLogger.i(TAG, "long Cost register finished: $mLongCostRegisterSuccess")
                    Profiler.onLongCostRegisterTaskEnd(true, null, mLazyInitConfig)
                } catch (e: Throwable) {
                    Profiler.onLongCostRegisterTaskEnd(false, e, mLazyInitConfig)
                } finally {
                    // Finished is set on every attempt, but callers also test success, so a failed
                    // attempt does not count as done.
                    mLongCostRegisterFinished = true
                }
            }
        }
    }

    private fun runRegisterRunnableSync() {
        BridgeLogger.i(TAG, "runRegisterRunnable")
        if (mDelayRegisterFinished) {
            BridgeLogger.i(TAG, "runRegisterRunnable has finished")
            return
        }
        synchronized(mRegisterLock) {
            try {
                BridgeLogger.i(TAG, "runRegisterRunnable in sync")
                if (mLazyInitConfig == null) {
                    mLazyInitConfig = DefaultLazyInitConfig::class.java.newInstance() as LazyInitConfig
                }
                // Rechecked inside the lock because another thread may have finished registration
                // while this one waited.
                if (!mDelayRegisterFinished) {
                    Profiler.onRegisterTaskStart(mLazyInitConfig)
                    mLazyInitConfig!!.mRegisterRunnable.run()
                    Profiler.onRegisterTaskEnd(true, null, mLazyInitConfig)
                } else {
                    BridgeLogger.i(TAG, "runRegisterRunnableSync has finished")
                }
            } catch (e: Throwable) {
                Profiler.onRegisterTaskEnd(false, e, mLazyInitConfig)
            } finally {
                // Marked finished even when the runnable throws, so a failed registration is never
                // attempted again.
                mDelayRegisterFinished = true
            }
        }
    }

    /**
     * 尝试触发一次init和register方法的执行，如果之前执行过，则不会触发
     */
    @JvmStatic
    fun tryTriggerInitAndRegister() {
        // Returns without starting a thread once registration has finished, even if long-cost
        // register has not.
        if (mDelayRegisterFinished) {
            return
        }
        if (!mTriggerInitAndRegisterDone.getAndSet(true)) {
            object : Thread() {
                override fun run() {
                    // Init needs mInitLock held because runInitRunnable may wait on it; the
                    // register stages use their own locks.
                    synchronized(mInitLock) {
                        runInitRunnable()
                    }
                    runRegisterRunnableSync()
                    // Called directly, not through ensureLongCostRegister, so this background run
                    // ignores canBlock.
                    runLongCostRegisterSync()
                }
            }.start()
        }
    }

    /**
     * Empties the cache, modules and registry but resets none of the stage flags, so the init and
     * register runnables do not run again.
     */
    fun clear() {
        bridgeFinder.clearCache()
        bridgeModuleManager.clear()
        bridgeRegistry.clear()
    }

    /**
     * Built only from what the finder currently has cached, and only MethodBridge entries produce
     * docs; namespaces with none map to empty maps.
     */
    fun getSupportBridgeDocs(context: BridgeContext?): Map<String, Map<String, DocInfo>> {
        ensureInit()

        val result = HashMap<String, Map<String, DocInfo>>()
        bridgeFinder.getCaches().forEach { (namespace, docMap) ->
            val docInfos = HashMap<String, DocInfo>()
            docMap.forEach { (docName, doc) ->
                if (doc is MethodBridge<*>) {
                    docInfos[docName] = DocsHelper.generateDocInfo(namespace, docName, doc as MethodBridge<Any>)
                }
            }
            result[namespace] = docInfos
        }
        return result
    }

    fun getSupportBridges(context: BridgeContext?): Map<String, List<String>> {
        // All three stages are brought up first so that the list includes bridges from long-cost
        // registration when it is allowed to block.
        ensureInit()
        ensureGlobalRegister()
        ensureLongCostRegister()

        val globalContext: BridgeContext = config!!.globalContext
        val innerBridgeContext = InnerBridgeContext(context, globalContext, "", "", "")

        return bridgeFinder.getSupportBridges(innerBridgeContext)
    }

    /**
     * Supplies the optional third setup stage; its run result decides whether a failed lookup is
     * retried.
     */
    interface LongCostRegisterRunnable {
        /**
         * @return true: register Success
         */
        fun run(): Boolean

        /**
         * @return true: use ensureLongCostRegister may cause to be blocked
         */
        fun canBlock(): Boolean
    }

    /**
     * Callbacks for the start and end of each of the three setup stages, each carrying the global
     * statistics.
     */
    interface InitListener {
        fun onInitStart(statistics: GlobalStatistics)
        fun onInitFinish(success: Boolean, throwable: Throwable? = null, statistics: GlobalStatistics)

        fun onRegisterStart(statistics: GlobalStatistics)
        fun onRegisterFinish(success: Boolean, throwable: Throwable? = null, statistics: GlobalStatistics)
        fun onLongCostRegisterStart(statistics: GlobalStatistics)
        fun onLongCostRegisterFinish(success: Boolean, throwable: Throwable? = null, statistics: GlobalStatistics)
    }

    /**
     * Bundles the init runnable, the register runnable, the optional long-cost stage, an optional
     * listener, and whether setup starts in a background thread when passed to initByLazy.
     */
    open class LazyInitConfig(val mRunnable: Runnable, val mRegisterRunnable: Runnable, val mLongCostRegisterRunnable: LongCostRegisterRunnable? = null, val mInitListener: InitListener? = null, val mPreInitInSubThread: Boolean = true) {
    }
}
