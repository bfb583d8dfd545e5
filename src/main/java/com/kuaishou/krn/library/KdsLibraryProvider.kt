/*
 * Contract for a source of a JS executor's native library: it reports readiness states and
 * prepares the library asynchronously as a Boolean.
 */
package com.kuaishou.krn.library

import com.kuaishou.krn.jsexecutor.JsExecutorType
import io.reactivex.Single

interface KdsLibraryProvider {

    fun jsExecutorType(): JsExecutorType

    fun prepareLibrary(isPrePrepare: Boolean) : Single<Boolean>

    fun isEnabled(): Boolean

    fun isLibraryDownloaded(): Boolean

    fun isLibraryReady(): Boolean
}
