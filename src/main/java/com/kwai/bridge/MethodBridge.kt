/*
 * Exposes one reflected method as a bridge. invoke fills the argument array from paramInfos, using
 * the callback, a context, the raw parameter string, a JSON-decoded object or a field of the
 * parsed JSON for each slot. When obj is a LazyBridgeModule, the call goes through
 * invokeForLazyBridgeModule, which loads the module and runs the method on the loaded instance.
 * Otherwise realInvoke runs it on obj directly.
 */
package com.kwai.bridge

import com.kwai.bridge.context.BridgeContext
import com.kwai.bridge.context.InnerBridgeContext
import com.kwai.bridge.profiler.Profiler
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * 反射代理
 */
class MethodBridge<T>(val obj: Any, val method: Method, val paramInfos: List<ParamInfo>, // 参数对象
                      val returnKey: String = "", // 返回参数名
                      val forceMainThread: Boolean = false, // 强制主线程调用
                      val notifySuccess: Boolean = false) : Bridge<T> {
    /**
     * Value for a parameter that has no source: zero or false for the listed primitives so
     * reflection can unbox them, an empty string for String, and null for any other type.
     */
    private fun getDefaultValue(type: Class<*>): Any? {
        PatchProxy.applyOneRefs(type, this, MethodBridge::class.java, "5").let { if (it != PatchProxyResult::class.java) return it }
        return when (type) {
            Int::class.javaPrimitiveType -> {
                0
            }
            Long::class.javaPrimitiveType -> {
                0L
            }
            Float::class.javaPrimitiveType -> {
                0f
            }
            Double::class.javaPrimitiveType -> {
                0.0
            }
            Boolean::class.javaPrimitiveType -> {
                false
            }
            String::class.java -> {
                ""
            }
            else -> {
                null
            }
        }
    }

    /**
     * Reads the field with the JSONObject opt* getters, which return a fallback value instead of
     * throwing when the key is missing or has the wrong type; any class not listed is decoded by
     * the configured jsonHelper from the field's string form.
     */
    private fun getFromJson(jsonObject: JSONObject, name: String, type: Class<*>): Any? {
        PatchProxy.applyThreeRefs(jsonObject, name, type, this, MethodBridge::class.java, "4").let { if (it != PatchProxyResult::class.java) return it }
        return when (type) {
            Int::class.javaPrimitiveType -> {
                jsonObject.optInt(name)
            }
            Long::class.javaPrimitiveType -> {
                jsonObject.optLong(name)
            }
            Float::class.javaPrimitiveType -> {
                jsonObject.optDouble(name).toFloat()
            }
            Double::class.javaPrimitiveType -> {
                jsonObject.optDouble(name)
            }
            Boolean::class.javaPrimitiveType -> {
                jsonObject.optBoolean(name)
            }
            String::class.java -> {
                jsonObject.optString(name)
            }
            JSONObject::class.java -> {
                jsonObject.optJSONObject(name)
            }
            JSONArray::class.java -> {
                jsonObject.optJSONArray(name)
            }
            else -> {
                BridgeCenter.config!!.jsonHelper.fromJson(jsonObject.optString(name), type)
            }
        }
    }

    @SuppressWarnings("unchecked")
    private fun <B : BridgeModule> invokeForLazyBridgeModule(
            context: InnerBridgeContext?, lazyBridgeModule: LazyBridgeModule<B>, method: Method, params: Array<Any?>, callback: Callback<T>?) {
        if (PatchProxy.isSupport(MethodBridge::class.java) &&
                PatchProxy.applyVoid(arrayOf<Any?>(context, lazyBridgeModule, method, params, callback), this, MethodBridge::class.java, "2")
        ) {
            return
        }
        context?.let {
            it.pluginName = lazyBridgeModule.getPluginName()
        }
        Profiler.onBridgeLazyLoadStart(context)
        lazyBridgeModule.load(object : LazyBridgeModule.LoadCallback<B> {
            override fun onLoadSuccess(b: B?) {
                if (PatchProxy.applyVoidOneRefs(b, this, javaClass, "1")) {
                    return
                }
                Profiler.onBridgeLazyLoadEnd(context, true)
                // Runs the method on the loaded module, not on obj; the non-null assertion relies
                // on LazyBridgeModule reporting success only with a non-null instance.
                realInvoke(b!!, method, params, callback)
            }

            override fun onLoadError() {
                if (PatchProxy.applyVoid(this, javaClass, "2")) {
                    return
                }
                Profiler.onBridgeLazyLoadEnd(context, false)
                callback?.onError(301, "lazyBridgeModule loadError: " + obj.javaClass, null)
            }
        })
    }

    private fun realInvoke(invokedObj: Any, method: Method, params: Array<Any?>, callback: Callback<T>?) {
        if (PatchProxy.applyVoidFourRefs(invokedObj, method, params, callback, this, MethodBridge::class.java, "3")) {
            return
        }
        // Spreads a copy of params as the reflective varargs; an exception thrown inside the
        // method arrives here as InvocationTargetException and is not caught.
        var results: Any? = method.invoke(invokedObj, *(params.copyOf(params.size)))
        if (results != null) {
            // When returnKey is set, a result such as 5 is delivered as the map {returnKey: 5}
            // rather than as the bare value.
            if (returnKey != "") {
                val map = HashMap<String, Any>()
                map[returnKey] = results
                results = map
            }
            callback?.onSuccess(results as T)
        } else if (notifySuccess) {
            callback?.onSuccess(null)
        }
    }

    override fun invoke(context: BridgeContext, paramsStr: String, callback: Callback<T>?) {
        if (PatchProxy.applyVoidThreeRefs(context, paramsStr, callback, this, MethodBridge::class.java, "1")) {
            return
        }
        val invokedBridgeContext = if (context is InnerBridgeContext) context.getInvokedBridgeContext() else context
        val params = arrayOfNulls<Any>(paramInfos.size)
        for (i in params.indices) {
            params[i] = null
        }
        // Parsed only on first use, so methods that never read named fields neither pay for nor
        // fail on parsing paramsStr; an empty paramsStr gives null.
        val jsonObj = lazy(object : () -> JSONObject? {
            override fun invoke(): JSONObject? {
                val patchResult = PatchProxy.apply(this, javaClass, "1")
                if (patchResult != PatchProxyResult::class.java) {
                    return patchResult as JSONObject?
                }
                return if (paramsStr == "") {
                    null
                } else {
                    JSONObject(paramsStr)
                }
            }
        })
        var androidContext = invokedBridgeContext.getContext()
        // Uses the global context only when the invoking context has none and the config turns on
        // the fallback.
        if (androidContext == null && BridgeCenter.config!!.globalContextFallback) {
            androidContext = BridgeCenter.config!!.globalContext.getContext() // 兜底为globalContext
        }
        var paramObj: Any? = null
        // The order of the checks matters: a parameter whose type fits several sources takes the
        // first match, so an Object parameter receives the invoked context before any JSON value.
        paramInfos.forEach {
            if (it.type == Callback::class.java) {
                params[it.count] = callback
            } else if (it.type.isAssignableFrom(invokedBridgeContext.javaClass)) {
                params[it.count] = invokedBridgeContext
            } else if (androidContext != null && it.type.isAssignableFrom(androidContext.javaClass)) {
                params[it.count] = androidContext
            } else if (it.hasAnnotation && it.name == "") {
                if (String::class.java == it.type) {
                    params[it.count] = paramsStr
                } else {
                    // Parameters of the same type that take the whole string share one decoded
                    // object; a parameter of another type triggers a fresh fromJson.
                    if (paramObj == null || !it.type.isInstance(paramObj)) {
                        paramObj = BridgeCenter.config!!.jsonHelper.fromJson(paramsStr, it.type)
                    }
                    params[it.count] = paramObj
                }
            } else if (it.hasAnnotation && jsonObj.value != null) {
                params[it.count] = getFromJson(jsonObj.value!!, it.name, it.type)
            } else {
                params[it.count] = getDefaultValue(it.type)
            }
        }
        if (obj is LazyBridgeModule<*>) {
            // The module is passed on with an unchecked cast; a context that is not an
            // InnerBridgeContext is passed as null, which skips setting pluginName.
            invokeForLazyBridgeModule(if (context is InnerBridgeContext) context else null, obj as LazyBridgeModule<BridgeModule>, method, params, callback)
        } else {
            realInvoke(obj, method, params, callback)
        }
    }

    /**
     * Describes one method parameter: count is its index in the argument array, hasAnnotation
     * enables the JSON branches in invoke, and an empty name means the whole parameter string.
     */
    data class ParamInfo(
            val count: Int,
            val name: String,
            val type: Class<*>,
            val hasAnnotation: Boolean
    )
}
