/*
 * Singleton Callable; each call returns a new EmptyResponse and keeps no state.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.leia.response.EmptyResponse

import java.util.concurrent.Callable

internal object OfflinePackageHandlerNewHandleRequestInfoClosure2x1: Callable<EmptyResponse>{
  override fun call(): EmptyResponse = EmptyResponse()
}
