/*
 * Reports sub-asset support from the debug preference's isMainSubEnabled setting, which is read
 * anew on each call.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.debug.KskDebugStorage
import com.kwai.kop.pecan.service.IAssetSubService

@Keep
class KskAssetSubService : IAssetSubService {
    override fun supportSub(): Boolean = KskDebugStorage.debugPreference.isMainSubEnabled()
}
