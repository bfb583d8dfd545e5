/*
 * Resolves KrnContext instances from a ReactContext, a root view tag, or a remembered current
 * context, and turns a context into JSON log parameters. The remembered context is a weak
 * reference set by updateCurrentKrnContext; ReactContext lookups go through
 * KrnContextBindingManager and tag lookups through KrnViewTagManager. getLogParamMap chains
 * getKrnContext and getLogParams, then parses the JSON back into a map.
 */
package com.kuaishou.krn.context

import com.facebook.react.bridge.ReactContext
import com.google.gson.reflect.TypeToken
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.log.model.KrnLogCommonParams
import com.kuaishou.krn.page.KrnView
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.lang.ref.WeakReference

/**
 * Tool to obtain [KrnContext]s
 */
object KrnContextUtils {

    /**
     * Held weakly, so it reads as null once the context is collected, even without a call to
     * updateCurrentKrnContext(null).
     */
    private var mCurrentKrnContext: WeakReference<KrnContext?>? = null

    /**
     * @description obtain current [KrnContext],
     * use [getCurrentKrnContext] with a [ReactContext] to replace this method
     */
    @Deprecated(message = "Pass ReactContext")
    @JvmStatic
    fun getCurrentKrnContext(): KrnContext? {
        return mCurrentKrnContext?.get()
    }

    /**
     * @description obtain current [KrnContext] by specific [ReactContext].
     * use this method to replace [getCurrentKrnContext]
     */
    @JvmStatic
    fun getCurrentKrnContext(reactContext: ReactContext?): KrnContext? {
        val proxyResult = PatchProxy.applyOneRefs(reactContext, null, KrnContextUtils::class.java, "2")
        if(proxyResult != PatchProxyResult::class.java){
            return proxyResult as KrnContext?
        }
        // A null ReactContext falls back to the remembered context, matching the deprecated
        // overload.
        if (reactContext == null) {
            return mCurrentKrnContext?.get()
        }
        return KrnContextBindingManager.findCurrent(reactContext)
    }

    fun updateCurrentKrnContext(krnContext: KrnContext?) {
        if (PatchProxy.applyVoidOneRefs(krnContext, this, KrnContextUtils::class.java, "1")){
            return
        }
        // The reference is replaced only when the referent differs; passing null stores a
        // WeakReference to null rather than clearing the field.
        if (mCurrentKrnContext?.get() != krnContext) {
            mCurrentKrnContext = WeakReference(krnContext)
        }
    }

    /**
     * @description obtain [KrnContext] by specific [rootViewTag]
     */
    @JvmStatic
    fun getKrnContext(rootViewTag: Int): KrnContext? {
        val proxyResult = PatchProxy.applyInt(KrnContextUtils::class.java, "5", null, rootViewTag)
        if(proxyResult != PatchProxyResult::class.java){
            return proxyResult as KrnContext?
        }
        return KrnViewTagManager[rootViewTag]
    }

    /**
     * @description obtain [KrnView] by specific [rootViewTag]
     */
    @JvmStatic
    fun getKrnView(rootViewTag: Int): KrnView? {
        val proxyResult = PatchProxy.applyInt(KrnContextUtils::class.java, "6", null, rootViewTag)
        if(proxyResult != PatchProxyResult::class.java){
            return proxyResult as KrnView?
        }
        // Null when the tag has no context or that context has no view.
        return getKrnContext(rootViewTag)?.krnView
    }

    @JvmStatic
    fun getLogParamMap(rootViewTag: Int): Map<String, Any> {
        val proxyResult = PatchProxy.applyInt(KrnContextUtils::class.java, "4", null, rootViewTag)
        if(proxyResult != PatchProxyResult::class.java){
            return proxyResult as Map<String, Any>
        }
        val logParams = getLogParams(getKrnContext(rootViewTag))
        // An empty string stands for a missing context; otherwise the JSON from getLogParams is
        // parsed with Gson, which reads untyped numbers as Double.
        return if (logParams.isEmpty()) {
            mapOf()
        } else {
            KrnManager.get().gson.fromJson(logParams, object : TypeToken<Map<String, Any>>() {}.type)
        }
    }

    @JvmStatic
    fun getLogParams(krnContext: KrnContext?): String {
        val proxyResult = PatchProxy.applyOneRefs(krnContext, null, KrnContextUtils::class.java, "3")
        if(proxyResult != PatchProxyResult::class.java){
            return proxyResult as String
        }
        // Returned as an empty string, which getLogParamMap and KrnCommonParams check to produce
        // an empty map.
        if(krnContext == null) {
            return ""
        }
        return KrnManager.get().gson.toJson(KrnLogCommonParams(krnContext))
    }
}
