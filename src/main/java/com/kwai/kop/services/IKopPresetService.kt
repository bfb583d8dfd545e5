/*
 * Looks up preset bundles and minimum bundle versions for a given business type.
 */
package com.kwai.kop.services

import com.kwai.kop.model.KopPresetBundle

interface IKopPresetService {

    fun getMinBundleVersionConfig(bizType: String): Map<String, Int>

    fun getPresetConfig(bizType: String): List<KopPresetBundle>

}
