/*
 * Turns any update-list error into a failed Single carrying a KxbException. A KxbException passes
 * through unchanged, and any other throwable is wrapped with UPDATE_API_ERROR and kept as the
 * cause. It is a stateless object, so one instance serves all callers.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.kwai.kxb.update.model.UpdateBundleResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object RemoteUpdateManagerGetUpdateListClosure6 : Function<Throwable, SingleSource<out UpdateBundleResponse<RemoteBundleConfig>>> {
  override fun apply(e: Throwable): SingleSource<out UpdateBundleResponse<RemoteBundleConfig>> {
    return Single.error(e as? KxbException
        ?: KxbException(KxbExceptionCode.UPDATE_API_ERROR, cause = e))
  }
}
