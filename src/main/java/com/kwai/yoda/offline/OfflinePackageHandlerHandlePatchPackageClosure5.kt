/*
 * Maps an empty response to the Boolean held in the shared isPatch reference, read at apply time;
 * an unset null yields false.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.leia.response.EmptyResponse

import io.reactivex.functions.Function

import java.util.concurrent.atomic.AtomicReference

internal class OfflinePackageHandlerHandlePatchPackageClosure5(private val isPatch: AtomicReference<Boolean?>) : Function<EmptyResponse, Boolean> {
  override fun apply(t: EmptyResponse): Boolean {
    return isPatch.get() ?: false
  }
}
