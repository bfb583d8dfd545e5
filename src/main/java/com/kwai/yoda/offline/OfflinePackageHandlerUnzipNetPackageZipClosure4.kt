/*
 * Throwable consumer that writes a fixed "Unzip error" line to Yoda logcat; the throwable's
 * details are not included.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

internal object OfflinePackageHandlerUnzipNetPackageZipClosure4 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        YodaLogcat.e("Unzip error")
    }
}
