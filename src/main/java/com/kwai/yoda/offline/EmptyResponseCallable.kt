/*
 * Returns a fresh EmptyResponse per call; PackageFetchFunction emits it when a download is
 * skipped.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.leia.response.EmptyResponse
import java.util.concurrent.Callable

object EmptyResponseCallable : Callable<EmptyResponse> {

  override fun call() = EmptyResponse()

}
