/*
 * Wraps each incoming push call in the service's die schedule. It cancels any pending schedule
 * before delegating to the base handler and sets it again afterwards, so the countdown restarts
 * after every call.
 */
package com.kwai.android.register.processor.impl

import com.kwai.android.register.ISuicideCallback
import com.kwai.android.register.processor.services.SuicideProcessorService

internal class SuicideProcessProcessorImpl(private val service: SuicideProcessorService) : BaseProcessProcessorImpl() {

    override fun clickProcess(
        data: String, isPassThrough: Boolean, channelIndex: Int, deliverMap: MutableMap<String, String>
    ) {
        // Cancelled first so the process is not ended while this call is being handled.
        service.cancelDieSchedule()
        super.clickProcess(data, isPassThrough, channelIndex, deliverMap)
        service.scheduleToDie()
    }

    override fun commandProcess(
        data: String?, channelIndex: Int, deliverMap: MutableMap<String, String>
    ) {
        service.cancelDieSchedule()
        super.commandProcess(data, channelIndex, deliverMap)
        service.scheduleToDie()
    }

    override fun notificationProcess(data: String, channelIndex: Int, deliverMap: MutableMap<String, String>) {
        service.cancelDieSchedule()
        super.notificationProcess(data, channelIndex, deliverMap)
        service.scheduleToDie()
    }

    override fun registerSuicideCallback(callback: ISuicideCallback?) {
        // Null callbacks are dropped; all others go to the service.
        if (callback != null) {
            service.registerSuicideCallback(callback)
        }
    }
}
