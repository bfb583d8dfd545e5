package com.kwai.yoda.offline

import com.kwai.yoda.util.YodaLogUtil
import io.reactivex.functions.Consumer

/**
 * Logs without the throwable or the package id.
 */
internal object OfflinePackageHandlerUnzipNetPackageZipClosure4 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        YodaLogUtil.e("Unzip error")
    }
}
