/*
 * Returns the embedded KskAsset entries for a bizType string, as a list.
 */
package com.kwai.kop.pecan.service

import com.kwai.kop.pecan.model.KskAsset

interface EmbedService {
    fun getEmbedAssets(bizType: String): List<KskAsset>
}
