/*
 * RxJava Function that returns its input list unchanged, for pipeline slots that need a mapping
 * step.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfo
import io.reactivex.functions.Function

internal object IdentityListFunction : Function<List<OfflinePackageMatchInfo>, List<OfflinePackageMatchInfo>> {
    override fun apply(t: List<OfflinePackageMatchInfo>): List<OfflinePackageMatchInfo> {
        return t
    }
}
