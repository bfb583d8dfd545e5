/*
 * Callable that returns, on every call, the very list it was built with, uncopied.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfo
import java.util.concurrent.Callable

internal class ConstantListCallable(
        private val list: List<OfflinePackageMatchInfo>) : Callable<List<OfflinePackageMatchInfo>> {
    override fun call(): List<OfflinePackageMatchInfo> {
        return list
    }
}
