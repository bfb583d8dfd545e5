/*
 * Combines the base service contract with ConanDelegate and re-declares each delegate method it
 * overrides so that every one carries the KNapiBindMethod marker; the companion holds the
 * interface's own name as a string.
 */
package com.kwai.kmp.sdk.service.conanlog

import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.kwai.kmp.conan.ConanDelegate
import com.kwai.kmp.conan.model.ClickBridgeData
import com.kwai.kmp.conan.model.CustomEvent
import com.kwai.kmp.conan.model.CustomStatEvent
import com.kwai.kmp.conan.model.LogPageBridgeData
import com.kwai.kmp.conan.model.ShowBridgeData
import com.kwai.kmp.conan.model.StatBridgeData
import com.kwai.kmp.conan.model.TaskBridgeData
import com.kwai.kmp.napi.generator.KNapiBindMethod
import com.kwai.kmp.sdk.service.IBaseService

interface IConanLogReporter : IBaseService, ConanDelegate {
    @KNapiBindMethod
    override fun addCustomEvent(event: CustomEvent)

    @KNapiBindMethod
    override fun addCustomStatEvent(event: CustomStatEvent)

    @Throws(InvalidProtocolBufferNanoException::class)
    @KNapiBindMethod
    override fun addStatEvent(data: StatBridgeData)

    @KNapiBindMethod
    override fun addElementShowEvent(data: ShowBridgeData)

    @KNapiBindMethod
    override fun addClickEvent(data: ClickBridgeData)

    @KNapiBindMethod
    override fun addPageViewEnd(data: LogPageBridgeData)

    @Throws(InvalidProtocolBufferNanoException::class)
    @KNapiBindMethod
    override fun addPageViewBegin(data: LogPageBridgeData)

    @Throws(InvalidProtocolBufferNanoException::class)
    @KNapiBindMethod
    override fun addTaskEvent(data: TaskBridgeData)

    companion object {
        // Not const, so Java reads it through the companion's getter.
        val serviceName = "IConanLogReporter"
    }
}
