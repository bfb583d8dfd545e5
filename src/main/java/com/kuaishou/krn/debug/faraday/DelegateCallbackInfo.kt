/*
 * Holds one intercepted bridge call: module, names, reflected Method, args and callback object,
 * plus a weak reference to its KrnContext.
 */
package com.kuaishou.krn.debug.faraday

import com.kuaishou.krn.context.KrnContext
import java.lang.ref.WeakReference
import java.lang.reflect.Method

class DelegateCallbackInfo(
    val baseJavaModule: Any?,
    val moduleName: String?,
    val methodName: String?,
    val method: Method,
    val args: Array<Any>?,
    val callbackObj: Any?,
    val krnContextRef: WeakReference<KrnContext?>,
)
