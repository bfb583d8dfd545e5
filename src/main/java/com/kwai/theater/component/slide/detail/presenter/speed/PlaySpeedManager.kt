/*
 * Holds playback speeds per tube id in memory inside one process-wide singleton. One map serves
 * normal playback and a second serves recommended slides; unknown ids read as 1.0.
 */
package com.kwai.theater.component.slide.detail.presenter.speed

import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate

class PlaySpeedManager private constructor() {
    private val sSpeedTubeMap = HashMap<String, Float>()
    private val sRecSlideSpeedTubeMap = HashMap<String, Float>()

    companion object {
        val instance: PlaySpeedManager = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = PlaySpeedManager()
    }

    fun getSpeed(adTemplate: CtAdTemplate): Float {
        // IAA-locked templates play at 1.0 whatever speed is saved for their tube.
        return if (CtAdTemplateHelper.isIAALocked(adTemplate)) {
            1.0f
        } else sSpeedTubeMap[CtAdTemplateHelper.getTubeId(adTemplate)] ?: 1.0f
    }

    fun saveSpeed(
        tubeId: String,
        speed: Float,
    ) {
        // Saving again for the same tube id overwrites the earlier speed, and entries are never
        // removed.
        sSpeedTubeMap.put(tubeId, speed)
    }

    fun saveRecSlideSpeed(
        tubeId: String,
        speed: Float,
    ) {
        sRecSlideSpeedTubeMap.put(tubeId, speed)
    }

    fun getRecSlideSpeed(tubeId: String): Float {
        return sRecSlideSpeedTubeMap[tubeId] ?: 1.0f
    }
}
