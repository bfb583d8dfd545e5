/*
 * BiConsumer of value and error, as Single.doOnEvent takes, where the error is null on success;
 * only the error goes to onDownloadFinishFailed.
 */
package com.kwai.kxb

import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.log.UpdateCallback
import io.reactivex.functions.BiConsumer

class OnErrorLogBiConsumer(private val callback: UpdateCallback?) : BiConsumer<BundleEntity?, Throwable?> {
    @Throws(Exception::class)
    override fun accept(bundle: BundleEntity?, e: Throwable?) {
        callback?.onDownloadFinishFailed(e)
    }
}
