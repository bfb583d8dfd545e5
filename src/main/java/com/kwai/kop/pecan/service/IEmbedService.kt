/*
 * Supplies the assets embedded for a given bizType string.
 */
package com.kwai.kop.pecan.service

import com.kwai.kop.pecan.model.KskAsset

interface IEmbedService {
    fun getEmbedAssets(bizType: String): List<KskAsset>
}
