package com.kuaishou.krn.base

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.page.KrnView

/**
 * The base of KRN's native modules: a React Native module bound to the React context it was
 * created for. Each module names itself (getName) and is reached from JavaScript under that name
 * through the bridge's module registry.
 */
abstract class KrnBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /** What a module writes its arguments and answers to JSON with. */
    @JvmField
    protected val mGson: Gson = Gson()

    /** The KRN page whose root view has the tag a call from JavaScript names (null: none shows it now). */
    protected fun getRNView(rootTag: Int): KrnView? = KrnContextUtils.getKrnView(rootTag)

    /** A call's params read into the Gson-named config class; null when they don't fit it. */
    protected fun <T> parseParams(params: ReadableMap, clazz: Class<T>): T? =
        try {
            mGson.fromJson(mGson.toJsonTree(params.toHashMap()), clazz)
        } catch (e: RuntimeException) {
            null
        }
}
