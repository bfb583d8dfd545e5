/*
 * Lets a business validate a KskAsset and give a minimum version per asset id.
 */
package com.kwai.kop.pecan.bizconfig

import com.kwai.kop.pecan.model.KskAsset

interface AssetChecker {
  fun checkValid(asset: KskAsset): Boolean

  fun getMinVersion(assetId: String): Int
}
