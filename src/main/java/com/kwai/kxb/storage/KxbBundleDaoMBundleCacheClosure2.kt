/*
 * A function object that creates a new KxbBundleCache on each call, with INSTANCE shared as the
 * single factory.
 */
package com.kwai.kxb.storage

import com.kwai.kxb.storage.cache.KxbBundleCache

class KxbBundleDaoMBundleCacheClosure2 : () -> KxbBundleCache {
    override fun invoke(): KxbBundleCache {
        return KxbBundleCache()
    }

    companion object {
        @JvmField
        val INSTANCE = KxbBundleDaoMBundleCacheClosure2()
    }
}
