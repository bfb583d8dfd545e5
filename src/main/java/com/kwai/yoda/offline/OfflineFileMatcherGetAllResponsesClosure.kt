/*
 * Callable that hands back the match-info list given at construction, unchanged, every time it is
 * called.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import java.util.concurrent.Callable

class OfflineFileMatcherGetAllResponsesClosure(val offlineList: List<OfflinePackageMatchInfoDB>) :
        Callable<List<OfflinePackageMatchInfoDB>> {
    override fun call(): List<OfflinePackageMatchInfoDB> {
        return offlineList
    }
}
