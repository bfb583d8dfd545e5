/*
 * Implements the reader core's OnNetworkDelegate by building each requested API service class
 * through NetworkingGlobal, always passing 0 as the second argument.
 */
package com.kwai.theater.component.novel.delegateimpl

import com.kuaishou.athena.reader_core.delegate.OnNetworkDelegate
import com.kwai.theater.component.network.global.NetworkingGlobal

class OnNetworkDelegateImpl : OnNetworkDelegate {
    override fun <T : Any> getApiService(clazz: Class<T>): T {
        return NetworkingGlobal.buildApiService(clazz, 0)
    }
}
