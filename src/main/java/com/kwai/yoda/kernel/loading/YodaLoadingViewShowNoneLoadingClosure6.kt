/*
 * Singleton consumer that, on receiving the Disposable for the none loading case, logs a fixed
 * start message and ignores the disposable.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * @description
 * 无 loading 加载开始的消费者
 */
object YodaLoadingViewShowNoneLoadingClosure6 : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        if (PatchProxy.applyVoidOneRefs(disposable, this, YodaLoadingViewShowNoneLoadingClosure6::class.java, "1")) {
            return;
        }

        YodaLogcat.i("Yoda start show custom loading - none")
    }
}
