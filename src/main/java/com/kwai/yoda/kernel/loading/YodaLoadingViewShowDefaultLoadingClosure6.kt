/*
 * Singleton consumer that, on receiving the Disposable marking the start of the default loading,
 * logs a fixed message tagged default and ignores the disposable.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * @description
 * 默认 loading 加载开始的消费者
 */
object YodaLoadingViewShowDefaultLoadingClosure6 : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        if (PatchProxy.applyVoidOneRefs(disposable, this, YodaLoadingViewShowDefaultLoadingClosure6::class.java, "1")) {
            return;
        }

        YodaLogcat.i("Yoda start show custom loading - default")
    }
}
