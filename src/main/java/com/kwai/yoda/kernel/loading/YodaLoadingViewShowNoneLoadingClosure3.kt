/*
 * Singleton consumer that, on receiving an EmptyResponse, logs success for the none loading case;
 * it holds no state and ignores the response content.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.middleware.leia.response.EmptyResponse
import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

/**
 * @description
 * 无 loading 加载成功的消费者
 */
object YodaLoadingViewShowNoneLoadingClosure3 : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        if (PatchProxy.applyVoidOneRefs(response, this, YodaLoadingViewShowNoneLoadingClosure3::class.java, "1")) {
            return;
        }

        YodaLogcat.i("Yoda show loading success - none")
    }
}
