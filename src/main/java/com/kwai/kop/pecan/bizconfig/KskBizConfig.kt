/*
 * Holds a business type and an alias, and serves as both check provider and event listener by
 * forwarding each call to optional delegates. When a delegate is absent, it falls back to defaults
 * or does nothing.
 */
package com.kwai.kop.pecan.bizconfig

import androidx.annotation.Keep

import com.kwai.kop.pecan.model.KskAsset

@Keep
class KskBizConfig(
    private val bizType: String,
    private val aliasName: String,
    private val checkProvider: KskAssetCheckProvider? = null,
    private val assetEventListener: KskAssetEventListener? = null
) : KskAssetCheckProvider, KskAssetEventListener {

    override fun checkValid(asset: KskAsset): Boolean {
        // With no provider, every asset counts as valid.
        return checkProvider?.checkValid(asset) ?: true
    }

    override fun getMinVersion(assetId: String): Int {
        // Without a provider, the minimum version falls back to 0.
        return checkProvider?.getMinVersion(assetId) ?: 0
    }

    override fun onAssetChanged(previous: KskAsset?, current: KskAsset?) {
        // With no listener, change and rollback events are dropped.
        assetEventListener?.onAssetChanged(previous, current)
    }

    override fun onAssetRollback(asset: KskAsset) {
        assetEventListener?.onAssetRollback(asset)
    }
}
