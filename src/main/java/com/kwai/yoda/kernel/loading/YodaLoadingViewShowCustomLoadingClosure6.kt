/*
 * Consumer that, on receiving the Disposable for a subscription, logs that a custom loading of the
 * given loadingType is starting; the disposable is neither stored nor disposed.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * @description
 * 自定义 Loading 加载开始的消费者
 */
class YodaLoadingViewShowCustomLoadingClosure6 constructor(private val loadingType: String) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        if (PatchProxy.applyVoidOneRefs(disposable, this, YodaLoadingViewShowCustomLoadingClosure6::class.java, "1")) {
            return;
        }

        YodaLogcat.i("Yoda start show custom loading - $loadingType")
    }
}
