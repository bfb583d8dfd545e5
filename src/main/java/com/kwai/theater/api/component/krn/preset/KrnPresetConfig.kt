/*
 * Holds the static tables that KRNPresetService gives KXB for KDS_REACT: a map of minimum bundle
 * versions keyed by bundle id, and a list of preset bundles. Both are mutable companion-level
 * collections, created once and shared by every caller. A change made through any reference to
 * them is seen everywhere. The preset list has fourteen entries: first the React framework bundle,
 * whose id and versions come from JsFramework.REACT, then thirteen page bundles.
 */
package com.kwai.theater.api.component.krn.preset

import com.kuaishou.krn.instance.JsFramework
import com.kwai.kxb.update.preset.PresetBundleConfig

class KrnPresetConfig {

    companion object {

        /**
         * Starts empty, so getMinBundleVersionConfig also returns an empty map for KDS_REACT
         * unless entries are put into this map.
         */
        val minBundleVersionConfigs: HashMap<String, Int> = hashMapOf<String, Int>()

        /**
         * Each entry gives the bundle id, an integer version code, a version name and a file name.
         * For each page bundle the name is 0.0.N, where N is the code (for example 50 and 0.0.50).
         * The file is the bundle id plus .png. A version bump must therefore change both numbers
         * together.
         */
        val presetConfigs: ArrayList<PresetBundleConfig> = arrayListOf(
            PresetBundleConfig(
                JsFramework.REACT.bundleId,
                JsFramework.REACT.presetVersionCode,
                JsFramework.REACT.presetVersion,
                "${JsFramework.REACT.bundleId}.png"
            ).apply {
                // Only the framework bundle is flagged as 7zip; the page bundles keep the
                // constructor's default setting.
                set7zip(true)
            },
            PresetBundleConfig(
                "CommercialXifanSettingPage",
                10,
                "0.0.10",
                "CommercialXifanSettingPage.png"
            ),
            PresetBundleConfig(
                "CommercialXifanRaffle",
                23,
                "0.0.23",
                "CommercialXifanRaffle.png"
            ),
            PresetBundleConfig(
                "CommercialXifanInviteDetail",
                17,
                "0.0.17",
                "CommercialXifanInviteDetail.png"
            ),
            PresetBundleConfig(
                "CommercialXifanShareFission",
                19,
                "0.0.19",
                "CommercialXifanShareFission.png"
            ),
            PresetBundleConfig(
                "CommercialXifanCollectionVideoList",
                50,
                "0.0.50",
                "CommercialXifanCollectionVideoList.png"
            ),
            PresetBundleConfig(
                "CommercialXifanCreatorUpload",
                44,
                "0.0.44",
                "CommercialXifanCreatorUpload.png"
            ),
            PresetBundleConfig(
                "CommercialXifanCreateCollection",
                45,
                "0.0.45",
                "CommercialXifanCreateCollection.png"
            ),
            PresetBundleConfig(
                "CommercialXifanShopNeo",
                21,
                "0.0.21",
                "CommercialXifanShopNeo.png"
            ),
            PresetBundleConfig(
                "CommercialXifanCreatorAuthenticationEntrance",
                6,
                "0.0.6",
                "CommercialXifanCreatorAuthenticationEntrance.png"
            ),
            PresetBundleConfig(
                "CommercialXifanEnterpriseCreatorAuthentication",
                15,
                "0.0.15",
                "CommercialXifanEnterpriseCreatorAuthentication.png"
            ),
            PresetBundleConfig(
                "CommercialXifanDramaCollection",
                25,
                "0.0.25",
                "CommercialXifanDramaCollection.png"
            ),
            PresetBundleConfig(
                "CommercialXifanDramaCollectionDetail",
                17,
                "0.0.17",
                "CommercialXifanDramaCollectionDetail.png"
            ),
            PresetBundleConfig(
                "CommercialXifanMealAllowance",
                18,
                "0.0.18",
                "CommercialXifanMealAllowance.png"
            )
        )
    }
}
