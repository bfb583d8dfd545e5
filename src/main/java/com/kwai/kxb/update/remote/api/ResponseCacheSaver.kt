/*
 * Io-scheduler task that stores one response as both the in-memory and the file cache.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.network.model.NetworkResponse

class ResponseCacheSaver(private val response: NetworkResponse) : Runnable {
    override fun run() {
        RemoteApiCache.saveCache(response)
    }

}
