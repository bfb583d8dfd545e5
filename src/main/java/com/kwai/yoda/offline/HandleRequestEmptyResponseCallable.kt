/*
 * Callable that builds a new EmptyResponse on each call, so the result is never shared.
 */
package com.kwai.yoda.offline

import com.kwai.middleware.leia.response.EmptyResponse
import java.util.concurrent.Callable

internal object HandleRequestEmptyResponseCallable : Callable<EmptyResponse> {
    override fun call(): EmptyResponse {
        return EmptyResponse()
    }
}
