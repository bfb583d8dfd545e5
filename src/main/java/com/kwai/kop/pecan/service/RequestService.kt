/*
 * Declares a request call with URL, method and headers that answers through ServiceCallback.
 */
package com.kwai.kop.pecan.service

import com.kwai.kop.pecan.service.bridge.ServiceCallback

interface RequestService {
    fun request(url: String, method: String, headers: Map<String, String>, callback: ServiceCallback)
}
