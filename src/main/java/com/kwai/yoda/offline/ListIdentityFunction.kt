/*
 * RxJava Function that returns its list of OfflineEntity unchanged, as an identity mapping.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.store.db.offline.OfflineEntity
import io.reactivex.functions.Function

object ListIdentityFunction : Function<List<OfflineEntity>, List<OfflineEntity>> {

    override fun apply(t: List<OfflineEntity>): List<OfflineEntity> = t
}
