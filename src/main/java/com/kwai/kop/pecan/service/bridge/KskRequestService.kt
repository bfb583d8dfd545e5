/*
 * Passes a request's path, method, string parameter map and ServiceCallback unchanged to the
 * wrapped IRequestService unless the PatchProxy check returns true; results arrive only through
 * the callback.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.service.IRequestService
import com.kwai.robust.PatchProxy

@Keep
internal class KskRequestService(private val requestService: IRequestService) : IRequestService {
    override fun request(path: String, method: String, params: Map<String, String>, callback: ServiceCallback) {
        if (PatchProxy.applyVoidFourRefs(path, method, params, callback, this, KskRequestService::class.java, "1")) {
            return
        }
        requestService.request(path, method, params, callback)
    }
}
