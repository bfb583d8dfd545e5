/*
 * Turns a network response into a KxbBundleInfo labelled "NETWORK" from its first bundle, or
 * throws when the bundle list is empty.
 */
package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.kwai.kxb.update.model.RemoteBundleResponse
import io.reactivex.functions.Function

object RemoteResponseMapper : Function<RemoteBundleResponse, KxbBundleInfo> {
    override fun apply(it: RemoteBundleResponse): KxbBundleInfo {
        return if (it.bundles.isNotEmpty()) {
            KxbBundleInfo(it.bundles.first(), "NETWORK")
        } else {
            val exception = KxbException(KxbExceptionCode.RESPONSE_ERROR, "request success but empty")
            // Attaching the raw response lets isEmptyResponseError inspect its code and data
            // later.
            exception.rawResponse = it.rawResponse
            throw exception
        }
    }
}
