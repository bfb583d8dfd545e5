/*
 * Sends a request with a method and a string-map body, answering through a ServiceCallback.
 */
package com.kwai.kop.pecan.service

import com.kwai.kop.pecan.service.bridge.ServiceCallback

interface IRequestService {
    fun request(
        url: String,
        method: String,
        body: Map<String, String>,
        callback: ServiceCallback
    )
}
