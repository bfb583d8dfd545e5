/*
 * Passes each service result and error to native code through nativeInvoke; the HybridData field
 * links this object to its native peer.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.kwai.kop.pecan.model.KskError

@Keep
class CxxServiceCallback private constructor(holder: HybridData): ServiceCallback {
    @Suppress("UNUSED")
    private var mHybridData: HybridData? = holder

    override fun onCompleted(result: String?, error: KskError?) {
        nativeInvoke(result, error)
    }

    private external fun nativeInvoke(result: String?, error: KskError?)
}
