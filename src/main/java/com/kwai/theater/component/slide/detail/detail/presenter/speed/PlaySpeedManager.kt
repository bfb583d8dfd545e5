/*
 * Remembers a playback speed per tube and returns it when a detail item or a recommended-slide
 * item plays, with the configured speed strategy choosing where the value lives. Strategies 0 and
 * 2 keep speeds in two in-memory maps, one for detail playback and one for recommended slides.
 * Strategy 1 stores one shared speed through KvUtils, and strategy 3 stores a speed per tube
 * there. The strategy is read again on every call, so a speed saved under one strategy may not be
 * found after the config switches.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.speed

import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils

class PlaySpeedManager private constructor() {
    /**
     * Keyed by tube id, and an id with no entry reads as 1.0f; only onDestroy removes entries.
     */
    private val sSpeedTubeMap: MutableMap<String, Float> = HashMap()
    private val sRecSlideSpeedTubeMap: MutableMap<String, Float> = HashMap()

    companion object {
        const val ON_LINE = 0
        const val STRATEGY_1 = 1
        const val STRATEGY_2 = 2
        const val STRATEGY_3 = 3

        // Built once by the holder object on first access, so every caller shares the same two
        // maps.
        val instance: PlaySpeedManager = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder: PlaySpeedManager = PlaySpeedManager()
    }

    fun saveSpeed(tubeId: String, speed: Float) {
        // A strategy value outside 0–3 saves nothing here, while getSpeed still falls back to the
        // detail map.
        when (ConfigManagerSingle.getInstance().speedStrategy()) {
            ON_LINE -> sSpeedTubeMap[tubeId] = speed
            STRATEGY_1 -> KvUtils.saveSpeed(ServiceProvider.getApplication(), speed)
            STRATEGY_2 -> sSpeedTubeMap[tubeId] = speed
            STRATEGY_3 -> KvUtils.saveSpeedByTubeId(ServiceProvider.getApplication(), tubeId, speed)
        }
    }

    fun saveRecSlideSpeed(tubeId: String, speed: Float) {
        when (ConfigManagerSingle.getInstance().speedStrategy()) {
            ON_LINE -> sRecSlideSpeedTubeMap[tubeId] = speed
            // Under strategy 1 this writes the same single value as saveSpeed, so changing a slide
            // speed also changes the detail speed.
            STRATEGY_1 -> KvUtils.saveSpeed(ServiceProvider.getApplication(), speed)
            STRATEGY_2 -> sRecSlideSpeedTubeMap[tubeId] = speed
            STRATEGY_3 -> KvUtils.saveSpeedByTubeId(ServiceProvider.getApplication(), tubeId, speed)
        }
    }

    fun getSpeed(adTemplate: DetailInfo): Float {
        // An IAA-locked item plays at 1.0f whatever speed was saved for its tube.
        if (DetailInfoHelper.isIAALocked(adTemplate)) {
            return 1.0f
        }
        return when (ConfigManagerSingle.getInstance().speedStrategy()) {
            ON_LINE -> sSpeedTubeMap[adTemplate.tubeInfo.tubeId] ?: 1.0f
            STRATEGY_1 -> KvUtils.getSpeed(ServiceProvider.getApplication())
            STRATEGY_2 -> sSpeedTubeMap[adTemplate.tubeInfo.tubeId] ?: 1.0f
            STRATEGY_3 -> KvUtils.getSpeedByTubeId(ServiceProvider.getApplication(), adTemplate.tubeInfo.tubeId)
            else -> sSpeedTubeMap[DetailInfoHelper.getTubeId(adTemplate)] ?: 1.0f
        }
    }

    fun getRecSlideSpeed(tubeId: String): Float {
        return when (ConfigManagerSingle.getInstance().speedStrategy()) {
            ON_LINE -> sRecSlideSpeedTubeMap[tubeId] ?: 1.0f
            STRATEGY_1 -> KvUtils.getSpeed(ServiceProvider.getApplication())
            STRATEGY_2 -> sRecSlideSpeedTubeMap[tubeId] ?: 1.0f
            STRATEGY_3 -> KvUtils.getSpeedByTubeId(ServiceProvider.getApplication(), tubeId)
            else -> sRecSlideSpeedTubeMap[tubeId] ?: 1.0f
        }
    }

    // A null tube id clears every stored speed.
    fun onDestroy(tubeId: String?) {
        tubeId?.let {
            // A non-null id is removed only under strategy 2 and is left in place under the
            // others; the recommended-slide map is not touched by this method.
            if (ConfigManagerSingle.getInstance().speedStrategy() == STRATEGY_2) {
                sSpeedTubeMap.remove(it)
            }
        } ?: sSpeedTubeMap.clear()
    }
}
