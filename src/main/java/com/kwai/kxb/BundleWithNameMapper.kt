/*
 * RxJava mapper that pairs each BundleEntity with the name given at construction, which may be
 * null, in a BundleHolder.
 */
package com.kwai.kxb

import com.kwai.kxb.entity.BundleHolder
import com.kwai.kxb.storage.BundleEntity
import io.reactivex.functions.Function

class BundleWithNameMapper(private val name: String?) : Function<BundleEntity, BundleHolder> {
    @Throws(Exception::class)
    override fun apply(it: BundleEntity): BundleHolder {
        return BundleHolder(it, name)
    }
}
