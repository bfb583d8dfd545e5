/*
 * Maps any empty response to a constant false, whatever the response holds.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.leia.response.EmptyResponse

import io.reactivex.functions.Function

internal object OfflinePackageHandlerHandleFullPackageClosure3 : Function<EmptyResponse, Boolean> {
  override fun apply(t: EmptyResponse): Boolean = false
}
