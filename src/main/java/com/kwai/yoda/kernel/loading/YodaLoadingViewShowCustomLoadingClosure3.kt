/*
 * Consumer that, on receiving an EmptyResponse for a custom loading, logs success tagged with its
 * loadingType; the response content is never read.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.middleware.leia.response.EmptyResponse
import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

/**
 * @description
 * 自定义 loading 加载成功的消费者
 */
class YodaLoadingViewShowCustomLoadingClosure3 constructor(private val loadingType: String) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        // When PatchProxy.applyVoidOneRefs returns true, the log call is skipped.
        if (PatchProxy.applyVoidOneRefs(response, this, YodaLoadingViewShowCustomLoadingClosure3::class.java, "1")) {
            return;
        }

        YodaLogcat.i("Yoda show loading success - $loadingType")
    }
}
