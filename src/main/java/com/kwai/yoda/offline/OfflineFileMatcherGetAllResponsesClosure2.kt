/*
 * Stateless Rx identity function that returns the same match-info list it receives, so a chain can
 * pass the list through untouched.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import io.reactivex.functions.Function

object OfflineFileMatcherGetAllResponsesClosure2 : Function<List<OfflinePackageMatchInfoDB>, List<OfflinePackageMatchInfoDB>> {
    override fun apply(`in`: List<OfflinePackageMatchInfoDB>): List<OfflinePackageMatchInfoDB> {
        return `in`
    }
}
