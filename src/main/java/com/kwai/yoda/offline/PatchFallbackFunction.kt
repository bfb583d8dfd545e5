/*
 * Rx error fallback for a patch download: for any throwable it marks the request as not patched
 * and switches to downloading the full package. A PatchFailError also has its code and message
 * recorded in the download status.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.offline.log.PatchFailError
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File

internal class PatchFallbackFunction(private val parent: OfflinePackageHandlerNewHandleRequestInfoClosure) :
        Function<Throwable, ObservableSource<*>> {
    override fun apply(it: Throwable): Observable<File> {
        if (it is PatchFailError) {
            YodaLogcat.e("${parent.info.hyId} patch fail, reason: ${it.errorCode} : ${it.errorMsg}")
            // The current time is appended to the message, so each recorded failure shows when it
            // happened.
            parent.downloadStatusInfo.updateNotPatchInfo(
                    it.errorCode,
                    it.errorMsg + ",time:" + System.currentTimeMillis()
            )
        }
        // Reset so the shared closure state stops marking this request as a patch before the full
        // download starts.
        parent.isPatch.set(false)
        return parent.handler.downloadFullPackage(parent.info)
    }
}
