/*
 * Decides whether a run is time-span limited, given lastTime, an IT1T3Provider and WsdConfig.
 */
package com.kwai.sdk.wsd.interfaces

import com.kwai.sdk.wsd.model.WsdConfig

interface IFrequencyStrategy {

    fun isTimeSpanLimited(lastTime: Long, t1T3Provider: IT1T3Provider, configs: WsdConfig): Boolean
}
