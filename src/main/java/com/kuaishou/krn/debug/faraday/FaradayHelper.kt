/*
 * Observes and replays calls into React Native native modules. safeGetCatalystInstance hands a
 * catalyst instance to a callback, either at once or after the current react context initializes.
 * listenerCallback attaches invoke listeners to the callback and promise arguments of a call, so
 * that each later invocation is reported as a NativeModuleCallbackInfo tagged with the invokeId
 * and the argument's index. convertArgs and convertReadableArrayToArray turn bridge values into
 * plain Java collections. invokeCallback, tryInvokeRealBridge and tryInvokeRealSyncBridge push
 * values back into callbacks or run a module method reflectively. Each method first offers the
 * call to PatchProxy and returns early when that handles it.
 */
package com.kuaishou.krn.debug.faraday

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.CallbackImpl
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.bridge.util.KdsArguments
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Singleton with no fields; every function works only on its arguments, so calls share no state.
 */
object FaradayHelper {

    /**
     * Delivers the catalyst instance to callback, deferring until a matching context initializes
     * when none exists yet; if that never happens, callback never runs.
     */
    fun safeGetCatalystInstance(krnContext: KrnContext, callback: (CatalystInstance) -> Unit) {
        // When PatchProxy reports it handled the call, the rest of the body is skipped.
        if (PatchProxy.applyVoidTwoRefs(krnContext, callback, this, FaradayHelper::class.java, "11")) {
            return
        }

        val catalystInstance = krnContext.krnReactInstance.catalystInstance
        if (catalystInstance != null) {
            // The callback runs synchronously on the caller's thread here, and no listener is
            // registered.
            callback.invoke(catalystInstance)
            return
        }

        // The catalyst instance is not ready yet, wait for the current react context to be initialized
        krnContext.krnReactInstance.reactInstanceManager
                .addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
                    // The listener removes itself once it has passed on the current context, so
                    // callback runs only once.
                    override fun onReactContextInitialized(validContext: ReactContext) {
                        if (PatchProxy.applyVoidOneRefs(validContext, this, javaClass, "1")) {
                            return
                        }
                        // Contexts other than the manager's current one are ignored and the
                        // listener stays registered, so a replaced context cannot deliver its
                        // instance.
                        if (validContext != krnContext.krnReactInstance.reactInstanceManager.currentReactContext) {
                            return
                        }
                        krnContext.krnReactInstance.reactInstanceManager.removeReactInstanceEventListener(this)
                        val catalystInstance = validContext.catalystInstance
                        callback.invoke(catalystInstance)
                    }
                })
    }

    /**
     * When the native module later answers through a hooked callback or promise, callback receives
     * a NativeModuleCallbackInfo with invokeId, the argument position and whether it came from a
     * promise resolve or reject. Plain values get no listener, and nothing is hooked when
     * arguments is null.
     */
    fun listenerCallback(krnContext: KrnContext, moduleName: String, methodName: String, arguments: Array<Any?>?, invokeId: Int, callback: ((NativeModuleCallbackInfo) -> Unit)?) {
        if (PatchProxy.isSupport(FaradayHelper::class.java) && PatchProxy.applyVoid(arrayOf(krnContext, moduleName, methodName, arguments, invokeId, callback), this, FaradayHelper::class.java, "12")) {
            return
        }
        // Array copyOf is shallow, so the elements are the same CallbackImpl and PromiseImpl
        // objects the module will invoke, and the listeners land on those.
        val args = arguments?.copyOf(arguments.size)

        // Each listener captures its own index; for example, a promise at position 2 reports
        // argsIndex 2 for both its resolve and its reject.
        args?.forEachIndexed { index, it ->
            when (it) {
                is CallbackImpl -> {
                    it.addInvokeListener(object : CallbackImpl.InvokeListener {
                        // Values arrive already built, so isAsync and shouldParse are not set and
                        // take whatever defaults NativeModuleCallbackInfo gives them.
                        override fun onCallbackInvoke(vararg result: Any?) {
                            if (PatchProxy.applyVoidOneRefsWithListener(result, this, javaClass, "1")) {
                                return
                            }
                            val info = NativeModuleCallbackInfo(invokeId = invokeId,
                                    krnContext = krnContext,
                                    moduleName = moduleName,
                                    methodName = methodName,
                                    args = result,
                                    argsIndex = index)
                            callback?.invoke(info)
                            PatchProxy.onMethodExit(javaClass, "1")
                        }

                        // String-result variant: it is marked isAsync, and shouldParse is
                        // forwarded so a consumer can tell whether each string needs parsing,
                        // matching the invokeNew and shouldParse path of invokeCallback.
                        override fun onCallbackInvokeNew(shouldParse: Boolean?, vararg result: String?) {
                            if (PatchProxy.applyVoidTwoRefsWithListener(shouldParse, result, this, javaClass, "2")) {
                                return
                            }
                            val info = NativeModuleCallbackInfo(invokeId = invokeId,
                                    krnContext = krnContext,
                                    moduleName = moduleName,
                                    methodName = methodName,
                                    args = result,
                                    argsIndex = index,
                                    isAsync = true,
                                    shouldParse = shouldParse)
                            callback?.invoke(info)
                            PatchProxy.onMethodExit(javaClass, "2")
                        }

                    })
                }
                is PromiseImpl -> {
                    // Reject and resolve are hooked separately so that isResolve tells which side
                    // fired; a side that is not a CallbackImpl gets no listener and is never
                    // reported.
                    if (it.reject is CallbackImpl) {
                        (it.reject as CallbackImpl).addInvokeListener(object : CallbackImpl.InvokeListener {
                            override fun onCallbackInvoke(vararg result: Any?) {
                                if (PatchProxy.applyVoidOneRefsWithListener(result, this, javaClass, "1")) {
                                    return
                                }
                                val info = NativeModuleCallbackInfo(invokeId = invokeId,
                                        krnContext = krnContext,
                                        moduleName = moduleName,
                                        methodName = methodName,
                                        args = result,
                                        argsIndex = index,
                                        isPromise = true,
                                        isResolve = false)
                                callback?.invoke(info)
                                PatchProxy.onMethodExit(javaClass, "1")
                            }

                            override fun onCallbackInvokeNew(shouldParse: Boolean?, vararg result: String?) {
                                if (PatchProxy.applyVoidTwoRefsWithListener(shouldParse, result, this, javaClass, "2")) {
                                    return
                                }
                                val info = NativeModuleCallbackInfo(invokeId = invokeId,
                                        krnContext = krnContext,
                                        moduleName = moduleName,
                                        methodName = methodName,
                                        args = result,
                                        argsIndex = index,
                                        isPromise = true,
                                        isResolve = false,
                                        isAsync = true,
                                        shouldParse = shouldParse)
                                callback?.invoke(info)
                                PatchProxy.onMethodExit(javaClass, "2")
                            }
                        })
                    }
                    if (it.resolve is CallbackImpl) {
                        (it.resolve as CallbackImpl).addInvokeListener(object : CallbackImpl.InvokeListener {
                            override fun onCallbackInvoke(vararg result: Any?) {
                                if (PatchProxy.applyVoidOneRefsWithListener(result, this, javaClass, "1")) {
                                    return
                                }
                                val info = NativeModuleCallbackInfo(invokeId = invokeId,
                                        krnContext = krnContext,
                                        moduleName = moduleName,
                                        methodName = methodName,
                                        args = result,
                                        argsIndex = index,
                                        isPromise = true,
                                        isResolve = true)
                                callback?.invoke(info)
                                PatchProxy.onMethodExit(javaClass, "1")
                            }

                            override fun onCallbackInvokeNew(shouldParse: Boolean?, vararg result: String?) {
                                if (PatchProxy.applyVoidTwoRefsWithListener(shouldParse, result, this, javaClass, "2")) {
                                    return
                                }
                                val info = NativeModuleCallbackInfo(invokeId = invokeId,
                                        krnContext = krnContext,
                                        moduleName = moduleName,
                                        methodName = methodName,
                                        args = result,
                                        argsIndex = index,
                                        isPromise = true,
                                        isResolve = true,
                                        isAsync = true,
                                        shouldParse = shouldParse)
                                callback?.invoke(info)
                                PatchProxy.onMethodExit(javaClass, "2")
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Lists the entries with KdsArguments and converts each one to a native object; null gives
     * null and an empty array gives an empty array.
     */
    fun convertReadableArrayToArray(result: ReadableArray?): Array<Any?>? {
        val proxy = PatchProxy.applyOneRefs(result, this, FaradayHelper::class.java, "8")
        if (proxy != PatchProxyResult::class.java) {
            return proxy as Array<Any?>?
        }
        if (result == null) {
            return null
        }
        val readableList = KdsArguments.toList(result)
        return readableList.map { KdsArguments.makeNativeObject(it) }.toTypedArray()
    }

    /**
     * Nested readable arrays and maps become Java lists and maps, and other values pass unchanged.
     * For [1, cb, promise] the result is [1, "#Callback#", "#Promise#"], and convertCallback
     * receives (1, cb) and then (2, promise).
     */
    fun convertArgs(args: Array<Any?>?, convertCallback: ((Int, Any) -> Unit)? = null): List<Any?>? {
        val proxy = PatchProxy.applyTwoRefs(args, convertCallback, this, FaradayHelper::class.java, "1")
        if (proxy != PatchProxyResult::class.java) {
            return proxy as List<Any?>?
        }
        // Callbacks and promises are reported to convertCallback and replaced by placeholders
        return args?.mapIndexed { index, it ->
            when (it) {
                is Callback -> {
                    convertCallback?.invoke(index, it)
                    "#Callback#"
                }
                is Promise -> {
                    convertCallback?.invoke(index, it)
                    "#Promise#"
                }
                is ReadableArray -> {
                    Arguments.getListFromReadableArray(it)
                }
                is ReadableMap -> {
                    Arguments.getMapFromReadableMap(it)
                }
                else -> {
                    it
                }
            }
        }
    }

    /**
     * With null args, callback is invoked with no arguments; otherwise the array is spread as
     * varargs, and strings are converted first only when both invokeNew and shouldParse are true.
     */
    fun invokeCallback(callback: Callback?, args: Array<Any?>?, invokeNew: Boolean = false, shouldParse: Boolean = false) {
        if (PatchProxy.isSupport(FaradayHelper::class.java) && PatchProxy.applyVoidFourRefs(callback, args, invokeNew, shouldParse, this, FaradayHelper::class.java, "4")) {
            return
        }

        if (args == null) {
            callback?.invoke()
            return
        }

        if (invokeNew && shouldParse) {
            // String arguments are JSON objects that are passed on as native maps
            val objArgs = args.mapTo(ArrayList(args.size)) { arg ->
                when (arg) {
                    is String -> {
                        // Gson reads the string into a map, and JSON numbers become Doubles. For
                        // example, ["{\"a\":1}", 5] becomes [native map {a: 1.0}, 5], because
                        // non-string arguments keep both their position and their value.
                        val map = KrnManager.get().gson.fromJson(arg, MutableMap::class.java)
                        Arguments.makeNativeMap(map as MutableMap<String, Any>)
                    }
                    else -> arg
                }
            }
            callback?.invoke(*objArgs.toTypedArray())
        } else {
            callback?.invoke(*args)
        }
    }

    /**
     * Resolves the context from krnContextRef and returns when it or its catalyst instance is
     * absent; only the missing context is logged. The module method then runs on the
     * native-modules queue thread rather than on the caller's thread.
     */
    fun tryInvokeRealBridge(invokeId: String?, callbackInfo: DelegateCallbackInfo?, newArgs: Array<out Any?>? = null) {
        if (PatchProxy.applyVoidThreeRefs(invokeId, callbackInfo, newArgs, this, FaradayHelper::class.java, "6")) {
            return
        }

        val krnContext = callbackInfo?.krnContextRef?.get()
        KrnLog.i("KrnFaradayManager", "[$invokeId] try invoke real bridge ${callbackInfo?.baseJavaModule} ${callbackInfo?.methodName} ${callbackInfo?.args}", null)
        if (krnContext == null) {
            KrnLog.i("KrnFaradayManager", "[$invokeId]krnContext is null", null)
            return
        }
        val catalystInstance = krnContext.krnReactInstance.catalystInstance
        if (catalystInstance == null) {
            return
        }
        // If the queue configuration or its thread is absent, nothing is scheduled and the call is
        // dropped without a log.
        val nativeModulesQueueThread = catalystInstance.reactQueueConfiguration?.nativeModulesQueueThread

        nativeModulesQueueThread?.runOnQueue {
            val module = callbackInfo?.baseJavaModule ?: return@runOnQueue
            // Lookup is by name only and covers public methods, so with overloads the first method
            // that reflection returns is used; if no name matches, the task ends without invoking
            // anything.
            val method = module.javaClass.methods.firstOrNull { it.name == callbackInfo?.methodName }
                    ?: return@runOnQueue
            // The returned value is discarded; the call is made only for its effect on the module.
            tryInvokeRealSyncBridge(module, method, newArgs)
        }
    }

    /**
     * Null or empty args call the method with no arguments; otherwise args are spread in order and
     * must fit the method's parameters. Reflection failures propagate as the declared exceptions.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun tryInvokeRealSyncBridge(module: Any, method: Method, args: Array<out Any?>?): Any? {
        val proxy = PatchProxy.applyThreeRefs(module, method, args, this, FaradayHelper::class.java, "3")
        if (proxy != PatchProxyResult::class.java) {
            return proxy
        }
        return if (args.isNullOrEmpty()) method.invoke(module) else method.invoke(module, *args)
    }

    /**
     * defaultValue is returned for a null map or a missing key; for example, getBoolean(null, "x",
     * true) gives true.
     */
    fun getBoolean(map: ReadableMap?, key: String, defaultValue: Boolean = false) : Boolean {
        val proxy = PatchProxy.applyObjectObjectBoolean(FaradayHelper::class.java, "9", this, map, key, defaultValue)
        if (proxy != PatchProxyResult::class.java) {
            return proxy as Boolean
        }
        return if (map != null && map.hasKey(key)) map.getBoolean(key) else defaultValue
    }
}
