/*
 * Holds a fixed table of preset bundles, each a KopPresetBundle with a bundle name, an integer
 * version, a dotted preset version and an install name, plus a map of minimum bundle versions
 * keyed by string. Both live in the companion object, so there is one copy per process and callers
 * reach them through the class name without creating an instance. The table has 20 entries: 19 are
 * written out by hand and one is built from JsFramework.REACT. The list and the map sit behind val
 * references, so the references never change but their contents can.
 */
package com.kwai.theater.api.component.krn.preset

import com.kuaishou.krn.instance.JsFramework
import com.kwai.kop.model.KopPresetBundle

import java.util.ArrayList

/**
 * All state sits in the companion object, so an instance of this class holds nothing.
 */
class KopPresetConfig {
    companion object {
        /**
         * In each hand-written entry the integer version equals the last part of presetVersion,
         * and the install name is the bundle name with ".png" appended. For example, version 61
         * goes with "0.0.61" and "CommercialXifanRaffle.png". Entries keep list order, and being a
         * plain ArrayList the table does not reject duplicate names. The final entry takes its
         * name and both versions from JsFramework.REACT, so its install name becomes that bundleId
         * plus ".png". It is the only entry that sets presetCanUpdate to true; the others leave
         * that parameter at its default.
         */
        val presetConfigs: ArrayList<KopPresetBundle> = arrayListOf(
            KopPresetBundle(
                bundle = "CommercialXifanSettingPage",
                version = 13,
                presetVersion = "0.0.13",
                presetInstallName = "CommercialXifanSettingPage.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanRaffle",
                version = 61,
                presetVersion = "0.0.61",
                presetInstallName = "CommercialXifanRaffle.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanInviteDetail",
                version = 20,
                presetVersion = "0.0.20",
                presetInstallName = "CommercialXifanInviteDetail.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanShareFission",
                version = 33,
                presetVersion = "0.0.33",
                presetInstallName = "CommercialXifanShareFission.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanMsgNotification",
                version = 13,
                presetVersion = "0.0.13",
                presetInstallName = "CommercialXifanMsgNotification.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanCollectionVideoList",
                version = 59,
                presetVersion = "0.0.59",
                presetInstallName = "CommercialXifanCollectionVideoList.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanCreatorUpload",
                version = 54,
                presetVersion = "0.0.54",
                presetInstallName = "CommercialXifanCreatorUpload.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanCreateCollection",
                version = 59,
                presetVersion = "0.0.59",
                presetInstallName = "CommercialXifanCreateCollection.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanShopNeo",
                version = 46,
                presetVersion = "0.0.46",
                presetInstallName = "CommercialXifanShopNeo.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanShopNeoV2",
                version = 13,
                presetVersion = "0.0.13",
                presetInstallName = "CommercialXifanShopNeoV2.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanCreatorAuthenticationEntrance",
                version = 12,
                presetVersion = "0.0.12",
                presetInstallName = "CommercialXifanCreatorAuthenticationEntrance.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanEnterpriseCreatorAuthentication",
                version = 23,
                presetVersion = "0.0.23",
                presetInstallName = "CommercialXifanEnterpriseCreatorAuthentication.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanDramaCollection",
                version = 99,
                presetVersion = "0.0.99",
                presetInstallName = "CommercialXifanDramaCollection.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanDramaCollectionDetail",
                version = 42,
                presetVersion = "0.0.42",
                presetInstallName = "CommercialXifanDramaCollectionDetail.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanMealAllowance",
                version = 39,
                presetVersion = "0.0.39",
                presetInstallName = "CommercialXifanMealAllowance.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanHotRankDetail",
                version = 52,
                presetVersion = "0.0.52",
                presetInstallName = "CommercialXifanHotRankDetail.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanFindDrama",
                version = 40,
                presetVersion = "0.0.40",
                presetInstallName = "CommercialXifanFindDrama.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanIntroductionDesc",
                version = 35,
                presetVersion = "0.0.35",
                presetInstallName = "CommercialXifanIntroductionDesc.png",
            ),
            KopPresetBundle(
                bundle = "CommercialXifanSearchHomePage",
                version = 13,
                presetVersion = "0.0.13",
                presetInstallName = "CommercialXifanSearchHomePage.png",
            ),
            JsFramework.REACT.let { framework ->
                KopPresetBundle(
                    bundle = framework.bundleId,
                    version = framework.presetVersionCode,
                    presetVersion = framework.presetVersion,
                    presetInstallName = "${framework.bundleId}.png",
                    presetCanUpdate = true,
                )
            },
        )

        /**
         * Starts empty and nothing in this class adds to it, so its contents are whatever is put
         * in at runtime. A lookup for a name not in the map gives null rather than a default Int,
         * and as a plain HashMap it has no synchronization.
         */
        val minBundleVersionConfigs = hashMapOf<String, Int>()
    }
}
