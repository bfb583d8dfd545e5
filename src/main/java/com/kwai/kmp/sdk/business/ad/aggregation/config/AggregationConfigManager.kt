/*
 * Loads ad aggregation settings from the config service the first time this object is used, then
 * answers lookups and builds per-scene ad lists from them. The init block parses one JSON string
 * into scene configs, per-type discounts, third-party position-type tables and a shield list, and
 * reads several switches as separate keys. initWithAppVersion sets the versions that getPosConfigs
 * compares against; init does not read them, so they can be set later. getPosConfigs resolves each
 * configured position through nested switches, filters it, and turns it into an AdScene added to
 * an AggregationSceneConfig.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.config

import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.components.utils.StringUtils
import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.kmp.sdk.service.config.IConfigService

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object AggregationConfigManager {

    private const val TAG = "AggregationConfigManager"
    private const val PosConfigKey = "adXifanPosConfig"
    private const val AdSceneConfigKey = "adSceneConfig"

    private const val AdTypeDiscountConfigKey = "discountAdTypeConfig"
    private const val ThirdApiPosTypeConfigKey = "thirdApiAdPosTypeConfig"
    private const val EnableGrossProfitKey = "enableGrossProfit"
    private const val ThirdApiAdTypeKey = "thirdApiAdType"
    private const val FeedAdCacheSwitchKey = "feedAdCacheSwitch"
    private const val ShieldPosListKey = "shieldPosList"
    private const val EnableShieldAdPosKey = "enableShieldAdPos"
    private const val KMPSwitchKey = "kmpSwitch"
    /**
     * Stays 0 and "0" until initWithAppVersion runs; only the version checks in getPosConfigs read
     * these two fields.
     */
    private var apiVersion = 0
    private var appVersion = "0"
    /**
     * Filled only from the JSON list and consulted only when enableShieldAdPos is true; duplicates
     * are kept.
     */
    private var shieldPosList: MutableList<String> = mutableListOf()
    private var sceneConfigMap: MutableMap<String, AdSceneConfig> = mutableMapOf()
    private var adTypeDiscountMap: MutableMap<String, Double> = mutableMapOf()
    /**
     * Outer key is an ad type number as a string, inner key is a style number as a string, value
     * is the position type returned by getThirdAdPosType.
     */
    private var thirdApiPosTypeMap: MutableMap<String, Map<String, String>> = mutableMapOf()
    private var enableGrossProfit = false
    private var thirdApiAdType: Int = 0
    private var feedAdCacheSwitch = false
    private var enableShieldAdPos = false
    private var kmpSwitch = false

    /**
     * Has no effect on data already loaded by init; it only changes the version checks in later
     * getPosConfigs calls.
     */
    fun initWithAppVersion(apiVersion: Int, appVersion: String) {
        this.apiVersion = apiVersion
        this.appVersion = appVersion
    }

    private val json = Json {
        // Lets AdSceneConfig decoding skip fields it does not declare instead of failing.
        ignoreUnknownKeys = true
    }

    init {
        val iConfigService =
            ServiceManager.serviceMap[IConfigService.serviceName] as? IConfigService
        // Without the service, every field keeps its default: empty maps and list, false switches,
        // thirdApiAdType 0.
        if (iConfigService != null) {
            val config = iConfigService.getJsonStringForKey(PosConfigKey, "")
            if (config.length > 0) {
                // One try covers all four sections, so a failure in any of them stops the sections
                // after it while entries already added stay; the switches below are outside the
                // try and are still read.
                try {
                    val jsonRoot = json.parseToJsonElement(config)
                    // jsonObject throws when the root is not an object, which the catch absorbs
                    // and leaves every map empty.
                    jsonRoot.jsonObject[AdSceneConfigKey]?.jsonObject?.also { map ->
                        for ((scene, valueEl) in map) {
                            val scontent = json.decodeFromJsonElement<AdSceneConfig>(valueEl)
                            Logger.d(
                                TAG,
                                "add scene config:" + scene + " cachesize:" + scontent.cacheSize + " adStyle:" + scontent.adStyle + " value:" + scontent + " "
                            )
                            sceneConfigMap[scene] = scontent
                        }
                    }
                    jsonRoot.jsonObject[AdTypeDiscountConfigKey]?.jsonObject?.also { map ->
                        for ((scene, valueEl) in map) {
                            if (valueEl is JsonPrimitive) {
                                // The "desc" entry and any non-primitive value are skipped rather
                                // than stored.
                                if (scene != "desc") {
                                    val valueDouble = valueEl.jsonPrimitive.doubleOrNull
                                    Logger.d(
                                        TAG,
                                        "add discount config:" + scene + " value:" + valueDouble
                                    )
                                    // A primitive that is not numeric, such as "abc", gives a null
                                    // doubleOrNull and is stored as 1.0, meaning no discount.
                                    adTypeDiscountMap[scene] = valueDouble ?: 1.0
                                }
                            }
                        }
                    }
                    jsonRoot.jsonObject[ThirdApiPosTypeConfigKey]?.jsonObject?.also { map ->
                        for ((scene, _) in map) {
                            if (scene != "desc") {
                                val value = map[scene]
                                if (value is JsonObject) {
                                    val valueStringMap: MutableMap<String, String> = mutableMapOf()
                                    for ((key, value) in value.jsonObject) {
                                        // jsonPrimitive throws for a nested object or array here,
                                        // which ends parsing of this and every later section.
                                        val valString = value.jsonPrimitive.content
                                        valueStringMap[key] = valString
                                    }
                                    Logger.d(
                                        TAG,
                                        "add postype config:" + scene + " " + valueStringMap
                                    )
                                    thirdApiPosTypeMap[scene] = valueStringMap
                                }
                            }
                        }
                    }
                    // A value that is not an array is ignored, and only primitive items are added,
                    // as their string content.
                    jsonRoot.jsonObject[ShieldPosListKey]?.also {
                        if (it is JsonArray) {
                            for (item in it.jsonArray) {
                                if (item is JsonPrimitive) {
                                    val itemStr = item.jsonPrimitive.content
                                    Logger.d(TAG, "add shield pos:" + itemStr)
                                    shieldPosList.add(itemStr)
                                }
                            }

                        }
                    }
                } catch (e: Throwable) {
                }
            }
            // These keys are read independently of the JSON, so they are set even when the JSON
            // was empty or failed to parse.
            enableGrossProfit = iConfigService.getBoolForKey(EnableGrossProfitKey, false)
            thirdApiAdType = iConfigService.getIntForKey(ThirdApiAdTypeKey, 0)
            feedAdCacheSwitch = iConfigService.getBoolForKey(FeedAdCacheSwitchKey, false)
            enableShieldAdPos =
                iConfigService.getBoolForKey(EnableShieldAdPosKey, false)
            kmpSwitch = iConfigService.getBoolForKey(KMPSwitchKey, false)
            Logger.d(
                TAG,
                "all switch values:enableGrossProfit=" + enableGrossProfit + ",thirdApiAdType=" + thirdApiAdType + ",feedAdCacheSwitch=" + feedAdCacheSwitch + ",enableShieldAdPos=" + enableShieldAdPos
            )
        }
    }

    /**
     * Scans every value without stopping, so if several share a number the last one wins; no match
     * gives UNKNOWN.
     */
    private fun adTypeForInt(type: Int): AdType {
        var result = AdType.UNKNOWN
        for (adType in AdType.values()) {
            if (adType.type == type) {
                result = adType
            }
        }
        return result
    }

    /**
     * Same scan as adTypeForInt: the last matching style wins, and no match gives UNKNOWN.
     */
    private fun adStyleForInt(style: Int): AdStyle {
        var result = AdStyle.UNKNOWN
        for (adStyle in AdStyle.values()) {
            if (adStyle.style == style) {
                result = adStyle
            }
        }
        return result
    }

    fun getThirdAdPosType(adType: AdType, adStyle: AdStyle): String {
        // For example, type 3 and style 2 look up "3" then "2"; an empty string comes back when
        // either level is missing.
        return thirdApiPosTypeMap[adType.type.toString()]?.get(adStyle.style.toString()) ?: ""
    }

    fun getDiscountForAdType(type: Int): Double {
        // Discounts apply only with enableGrossProfit on; for example, type 5 with {"5": 0.8}
        // gives 0.8, and an unlisted type gives 1.0.
        return if (enableGrossProfit) adTypeDiscountMap[type.toString()] ?: 1.0 else 1.0
    }

    /**
     * posId is ignored; every call returns the common reward scene name.
     */
    fun getRewardSceneName(posId: String): String {
        return AdSceneName.REWARD_COMMON.sceneName
    }

    fun getPosConfigs(
        style: AdStyle,
        adSceneName: String,
        adSceneHandler: (AdScene) -> Unit = {}
    ): AggregationSceneConfig? {
        // Any reward-style request reads the common reward scene, whatever adSceneName was passed.
        val sceneName =
            if (style == AdStyle.REWARD) AdSceneName.REWARD_COMMON.sceneName else adSceneName
        Logger.d(TAG, "get config for scene:" + sceneName)
        val config = sceneConfigMap[sceneName]
        // Returns null only when the scene is absent; a scene whose positions are all filtered out
        // still returns a config with no scenes.
        if (config != null) {
            val sceneConfig = AggregationSceneConfig(style, AdSceneName.custom(sceneName))
            sceneConfig.cacheSize = config.cacheSize
            sceneConfig.timeoutInterval = config.timeoutInterval
            config.posList?.also { list ->
                for (posItem in list) {
                    // newPos holds the most recently resolved level and becomes the candidate;
                    // version1Match is only changed by the branch for positions without a switch.
                    var newPos: AdPosConfig? = posItem
                    var version1Match = true
                    if (posItem?.keyForSwitch != null) {
                        var resultConfig: AdPosConfig? = posItem
                        // Each pass reads the switch value for the current level, checks that
                        // level's versions, then moves to the posMap child keyed by the value's
                        // string; it repeats while that child has its own switch, and a missing
                        // child leaves newPos null so the position is dropped.
                        while (resultConfig?.keyForSwitch != null) {
                            // 这里找到开关 看下开关是否是无效的

                            val switchObj =
                                (ServiceManager.serviceMap[IConfigService.serviceName] as? IConfigService)?.getObjectForKey(
                                    resultConfig?.keyForSwitch ?: ""
                                )
                            Logger.d(
                                TAG,
                                "load switch key:" + resultConfig?.keyForSwitch + " value:" + switchObj + " posConfig:" + resultConfig
                            )
                            // apiVersion passes when the level's required number is at most the
                            // current one, e.g. required 3 with current 2 fails.
                            var versionMatch = true
                            if (resultConfig?.apiVersion != null) {
                                val apiVersionMine = resultConfig?.apiVersion ?: 0
                                versionMatch = apiVersionMine <= apiVersion
                                if (!versionMatch) {
                                    Logger.d(TAG, "apiversion not match")
                                }
                                Logger.d(
                                    TAG,
                                    "switch has api version control:" + apiVersionMine + " currentversion:" + apiVersion + " match:" + versionMatch
                                )
                            }
                            // The app version is checked only after the api version passed; a
                            // positive compareVersion(required, current) marks a mismatch.
                            if (versionMatch && resultConfig?.appVersion != null) {
                                val myappVersion = resultConfig?.appVersion ?: ""
                                if (StringUtils.compareVersion(myappVersion, appVersion) > 0) {
                                    Logger.d(TAG, "appversion not match")
                                    versionMatch = false
                                }
                                Logger.d(
                                    TAG,
                                    "switch has app version control:" + myappVersion + " currentversion:" + appVersion + " match:" + versionMatch
                                )
                            }
                            // 版本信息不匹配

                            if (!versionMatch) {
                                Logger.d(TAG, "version not match")
                                // On a mismatch the current level itself becomes the candidate
                                // rather than being dropped, so it is used if it has its own
                                // adType and posId.
                                newPos = resultConfig
                                break
                            } else {
                                Logger.d(TAG, "version match " + posItem.posMap)
                                resultConfig =
                                    resultConfig?.posMap?.get(switchObj?.toString() ?: "")
                                // 为了开关多层嵌套, 这里如果配置信息中没填这几个配置点
                                // 使用上一层的配置

                                resultConfig?.also {
                                    // These writes fill missing child fields from the parent and
                                    // change the objects stored in sceneConfigMap, so inherited
                                    // values remain on later calls; pageId, subPageId and
                                    // apiVersion are not inherited.
                                    it.adType = it.adType ?: newPos?.adType
                                }
                                resultConfig?.also {
                                    it.cacheEnable = it.cacheEnable ?: newPos?.cacheEnable
                                }
                                resultConfig?.also {
                                    it.discount = it.discount ?: newPos?.discount
                                }
                                resultConfig?.also {
                                    it.adStyle = it.adStyle ?: newPos?.adStyle
                                }
                                resultConfig?.also {
                                    it.appVersion = it.appVersion ?: newPos?.appVersion
                                }
                                resultConfig?.also {
                                    it.thirdApiAd = it.thirdApiAd ?: newPos?.thirdApiAd
                                }
                                resultConfig?.also {
                                    it.posId = it.posId ?: newPos?.posId
                                }
                                newPos = resultConfig
                                Logger.d(
                                    TAG,
                                    "version match " + newPos?.pageId + " " + newPos?.subPageId
                                )

                            }
                        }
                    } else {
                        // Without a switch only appVersion is checked; the position's apiVersion
                        // is not compared in this branch.
                        if ((posItem?.appVersion != null)) {
                            posItem.appVersion?.also { myappVersion ->

                                Logger.d(
                                    TAG,
                                    "switch has app version control:" + myappVersion + " currentversion:" + appVersion
                                )

                                if (StringUtils.compareVersion(myappVersion, appVersion) > 0) {
                                    version1Match = false
                                    Logger.d(TAG, "appversion not match")
                                }
                            }
                        }
                    }
                    // A candidate needs a non-zero adType and a posId, and a third-party one must
                    // match thirdApiAdType; with thirdApiAdType 0 every third-party position is
                    // dropped, because adType 0 is already excluded.
                    if (!version1Match || newPos == null || newPos.adType == null || (newPos.adType == 0) || newPos.posId == null || (newPos.thirdApiAd == true && newPos.adType != thirdApiAdType)) {
                        continue
                    }
                    // Shielding matches on the resolved posId, after the switch chain has run.
                    if (enableShieldAdPos && shieldPosList.contains(newPos.posId)) {
                        Logger.d(TAG, "pos shielded, skip posId:" + newPos.posId)
                        continue
                    }

                    // A style set on the position overrides the requested style; an unknown number
                    // becomes UNKNOWN, not the requested style.
                    val adScene = AdScene()
                        .setAdType(adTypeForInt(newPos.adType ?: 0))
                        .setPosId(newPos.posId ?: "")
                        .setUseCache(newPos.cacheEnable ?: false)
                        .setAdStyle(if (newPos.adStyle != null) adStyleForInt(newPos.adStyle ?: 0) else style)

                    // Page ids are set only for the KWAI ad type; other types ignore pageId and
                    // subPageId.
                    if (newPos.adType == AdType.KWAI.type) {
                        adScene.setPageId(newPos.pageId ?: "")
                        adScene.setSubPageId(newPos.subPageId ?: "")
                    }

                    // A discount on the position wins; otherwise the per-type map is used, and
                    // with neither the bid discount is left unset.
                    if (enableGrossProfit) {
                        if (newPos.discount != null) {
                            adScene.setBidDiscount(newPos.discount ?: 1.0)
                        } else {
                            adTypeDiscountMap[newPos.adType.toString()]?.let {
                                adScene.setBidDiscount(it)
                            }
                        }
                    }

                    Logger.d(
                        TAG,
                        "load  adscene:" + adScene.adType + ", " + adScene.posId + ", " + adScene.bidDiscount + ""
                    )
                    // 方便对配置进行定制化修改
                    adSceneHandler(adScene)
                    // The handler runs before the scene is added, so its changes are what the
                    // aggregation config receives.
                    sceneConfig.addScene(adScene)
                }
            }


            // The log shows the name passed in, which differs from the looked-up name for reward
            // styles.
            Logger.d(
                TAG,
                "config loaded for name:" + adSceneName + " list size:" + sceneConfig.scenes.size
            )
            return sceneConfig
        } else {
            Logger.d(TAG, "no config :" + sceneName)
        }
        return null
    }

    fun getThirdApiAdType() = thirdApiAdType
    fun enableKMPLoad(): Boolean {
        // Enabled when any one of the three settings is on, e.g. thirdApiAdType 2 alone is enough.
        return kmpSwitch || enableGrossProfit || thirdApiAdType > 0
    }
}
