/*
 * Implements KdsLibraryProvider as a provider that reports itself enabled for the executor type it
 * was built with, yet never prepares, downloads or has a ready library.
 */
package com.kwai.theater.api.component.krn

import com.kuaishou.krn.jsexecutor.JsExecutorType
import com.kuaishou.krn.library.KdsLibraryProvider
import io.reactivex.Single

class DefaultLibraryProvider(private val executorType: JsExecutorType, pluginName: String) :
    KdsLibraryProvider {

    override fun jsExecutorType(): JsExecutorType {
        return executorType
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Emits false at once without any download attempt, whatever the download flag is.
     */
    override fun prepareLibrary(download: Boolean): Single<Boolean> {
        return Single.just(false)
    }

    override fun isLibraryReady(): Boolean {
        return false
    }

    override fun isLibraryDownloaded(): Boolean {
        return false
    }
 }
