/*
 * Wraps an IAppService by delegation, adding a main-thread check and the host app's version name,
 * which is empty when the package info has none.
 */
package com.kwai.kop.pecan.service.bridge

import android.os.Looper
import androidx.annotation.Keep
import com.kwai.kop.pecan.kskContext
import com.kwai.kop.pecan.service.IAppService

@Keep
class KskAppService(service: IAppService) : IAppService by service {
    @Suppress("UNUSED")
    fun isInMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()

    @Suppress("UNUSED")
    val appVersion: String get() =
        kskContext.packageManager.getPackageInfo(kskContext.packageName, 0).versionName ?: ""
}
