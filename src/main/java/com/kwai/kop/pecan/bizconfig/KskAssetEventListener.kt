/*
 * Callbacks for asset changes, where either side may be null, and for rollbacks.
 */
package com.kwai.kop.pecan.bizconfig

import com.kwai.kop.pecan.model.KskAsset

interface KskAssetEventListener {
    // 资源变化
    fun onAssetChanged(previous: KskAsset?, current: KskAsset?)

    // 资源回滚
    fun onAssetRollback(asset: KskAsset)
}
