/*
 * Collects ad scenes for one style and scene name, along with timeout and cache-size settings.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.robust.PatchProxy

class AggregationSceneConfig(
    val adStyle: AdStyle,
    val adSceneName: AdSceneName
) {
    private val adScenes: MutableList<AdScene> = mutableListOf()
    var timeoutInterval: Long = 5000L
    var cacheSize: Int = 10

    fun addScene(scene: AdScene) {
        // A hot-fix patch may take over this method
        if (PatchProxy.applyVoidOneRefs(scene, this, AggregationSceneConfig::class.java, "1")) {
            return
        }
        adScenes.add(scene)
    }
    /**
     * Returns the backing list itself, so later additions show through.
     */
    val scenes: List<AdScene>
        get() = adScenes
}
