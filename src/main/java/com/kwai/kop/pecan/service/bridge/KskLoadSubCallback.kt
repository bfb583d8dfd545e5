/*
 * Forwards sub-asset load results, success with a KskSubAsset or failure with a KskError, to a
 * wrapped ILoadSubCallback unless that method's PatchProxy check returns true and skips the call.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.model.KskSubAsset
import com.kwai.kop.pecan.service.ILoadSubCallback
import com.kwai.robust.PatchProxy

@Keep
internal class KskLoadSubCallback(
        private val callback: ILoadSubCallback
) : ILoadSubCallback {

    override fun onSuccess(subAsset: KskSubAsset) {
        if (PatchProxy.applyVoidOneRefs(subAsset, this, KskLoadSubCallback::class.java, "2")) {
            return
        }
        callback.onSuccess(subAsset)
    }

    override fun onError(error: KskError) {
        if (PatchProxy.applyVoidOneRefs(error, this, KskLoadSubCallback::class.java, "1")) {
            return
        }
        callback.onError(error)
    }
}
