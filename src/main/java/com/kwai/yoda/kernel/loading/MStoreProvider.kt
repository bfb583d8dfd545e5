/*
 * Zero-argument function that returns YodaV2.storage, which may be null, as the loading module's
 * YodaStorage. It reads the property again on every call.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.kernel.YodaV2
import com.kwai.yoda.kernel.store.YodaStorage

internal object MStoreProvider: Function0<YodaStorage?> {

    override fun invoke(): YodaStorage? {
        // A Robust hot patch may take over this method.
        val result = PatchProxy.apply(this, MStoreProvider::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as YodaStorage?
        } else {
            return YodaV2.storage
        }
    }
}
