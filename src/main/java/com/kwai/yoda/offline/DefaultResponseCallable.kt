/*
 * Supplies a new EmptyResponse on each call, for use with fromCallable.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.leia.response.EmptyResponse
import java.util.concurrent.Callable

object DefaultResponseCallable : Callable<EmptyResponse> {

  override fun call() = EmptyResponse()

}
