/*
 * Chooses which executor's library provider to use, and turns React executor types into
 * JsExecutorType names. The chooser checks a debug setting first, then a switch value, and maps
 * the chosen type to a provider from the KRN config. The name helpers collapse the executor types
 * into V8_JIT, V8_LITE or UNKNOWN.
 */
package com.kuaishou.krn.library

import com.facebook.react.bridge.JavaScriptExecutor
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.experiment.krnLimitJsExecutorFromKSwitch
import com.kuaishou.krn.jsexecutor.JsExecutorType
import com.kuaishou.krn.storage.KrnDebugStorage

// first: whether a specific js executor is enforced (debug setting or switch); second: the provider to use
fun limitJsExecutor(): Pair<Boolean, KdsLibraryProvider>{
    val jsExecutorType = KrnDebugStorage.get().jsExecutorType
    // A debug setting other than UNKNOWN overrides the switch entirely.
    if (jsExecutorType != JsExecutorType.UNKNOWN) {
        return true to toLibraryProvider(jsExecutorType)
    } else if (krnLimitJsExecutorFromKSwitch == 1) {
        return true to toLibraryProvider(JsExecutorType.V8_JIT)
    } else if (krnLimitJsExecutorFromKSwitch == 2) {
        return true to toLibraryProvider(JsExecutorType.V8_LITE)
    }
    // The type is not enforced here, but the V8_JIT provider is still returned so callers always
    // get a provider.
    return false to toLibraryProvider(JsExecutorType.V8_JIT)
}

private fun toLibraryProvider(jsExecutorType: JsExecutorType): KdsLibraryProvider {
    // Only V8_JIT and V8_LITE have providers; any other type stored in debug storage makes this
    // throw.
    return when(jsExecutorType) {
        JsExecutorType.V8_JIT -> KrnInternalManager.getKrnConfig().v8LibraryProvider
        JsExecutorType.V8_LITE -> KrnInternalManager.getKrnConfig().v8LiteLibraryProvider
        else -> throw IllegalStateException("Illegal js executor type: $jsExecutorType")
    }
}

fun getJsExecutorName(executorType: JavaScriptExecutor.Type?): String {
    val type = when (executorType) {
        // NEW_V8 and V8 both count as V8_JIT; null or any unlisted type gives "UNKNOWN".
        JavaScriptExecutor.Type.NEW_V8 -> JsExecutorType.V8_JIT
        JavaScriptExecutor.Type.V8 -> JsExecutorType.V8_JIT
        JavaScriptExecutor.Type.V8_LITE -> JsExecutorType.V8_LITE
        else -> JsExecutorType.UNKNOWN
    }
    return type.name
}

fun getJsExecutorName(krnContext: KrnContext?): String {
    var type: JavaScriptExecutor.Type? = null
    // A null anywhere in this chain leaves type null, so the result is "UNKNOWN".
    krnContext?.krnReactInstance?.catalystInstance?.jsExecutor?.type?.let {
        type = it
    }
    return getJsExecutorName(type)
}
