/*
 * Maps a response to its first bundle; first() throws NoSuchElementException on an empty list,
 * which RxJava delivers as an error.
 */
package com.kwai.kxb

import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.model.RemoteBundleResponse
import io.reactivex.functions.Function

object RemoteBundleMapper : Function<RemoteBundleResponse, BundleEntity> {
    override fun apply(it: RemoteBundleResponse): BundleEntity {
        return it.bundles.first()
    }
}
