package com.kwai.kmp.conan

import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.kwai.kmp.conan.model.ClickBridgeData
import com.kwai.kmp.conan.model.CustomEvent
import com.kwai.kmp.conan.model.CustomStatEvent
import com.kwai.kmp.conan.model.LogPageBridgeData
import com.kwai.kmp.conan.model.ShowBridgeData
import com.kwai.kmp.conan.model.StatBridgeData
import com.kwai.kmp.conan.model.TaskBridgeData

/**
 * Where KMP's conan events go: the app registers its reporter (IConanLogReporter) as the delegate.
 */
interface ConanDelegate {
    fun addCustomEvent(event: CustomEvent)

    fun addCustomStatEvent(event: CustomStatEvent)

    @Throws(InvalidProtocolBufferNanoException::class)
    fun addStatEvent(data: StatBridgeData)

    fun addElementShowEvent(data: ShowBridgeData)

    fun addClickEvent(data: ClickBridgeData)

    fun addPageViewEnd(data: LogPageBridgeData)

    @Throws(InvalidProtocolBufferNanoException::class)
    fun addPageViewBegin(data: LogPageBridgeData)

    @Throws(InvalidProtocolBufferNanoException::class)
    fun addTaskEvent(data: TaskBridgeData)
}
