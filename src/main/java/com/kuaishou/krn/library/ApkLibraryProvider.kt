/*
 * Reports the executor type it was constructed with and treats its library as always enabled,
 * downloaded and ready.
 */
package com.kuaishou.krn.library

import com.kuaishou.krn.jsexecutor.JsExecutorType
import io.reactivex.Single

class ApkLibraryProvider(private val jsExecutorType: JsExecutorType) : KdsLibraryProvider {

    override fun jsExecutorType(): JsExecutorType = jsExecutorType

    /**
     * isPrePrepare is ignored, and the Single emits true at once without doing any work.
     */
    override fun prepareLibrary(isPrePrepare: Boolean): Single<Boolean> {
        return Single.just(true)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isLibraryDownloaded(): Boolean {
        return true
    }

    override fun isLibraryReady(): Boolean {
        return true
    }

}
