/*
 * On each emitted KxbBundleInfo it calls onLoadFinish with a null error, the success counterpart
 * of OnFailureLogConsumer.
 */
package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.update.log.UpdateCallback
import io.reactivex.functions.Consumer

class OnSuccessLogConsumer(private val callback: UpdateCallback?) : Consumer<KxbBundleInfo> {
    @Throws(Exception::class)
    override fun accept(info: KxbBundleInfo) {
        callback?.onLoadFinish(null)
    }
}
