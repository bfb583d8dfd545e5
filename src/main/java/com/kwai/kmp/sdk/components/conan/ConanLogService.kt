/*
 * A thin facade over KmpConan for recording click, element-show, stat, video-stat and custom
 * events. The builder overloads create a fresh builder, run the caller's block on it, build the
 * result and pass it to the matching data overload. Init sets KmpConan's delegate to the reporter
 * found in ServiceManager.
 */
package com.kwai.kmp.sdk.components.conan

import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.kuaishou.client.log.stat.packages.StatPackage
import com.kuaishou.client.log.stat.packages.VideoStatEvent
import com.kwai.kmp.conan.KmpConan
import com.kwai.kmp.conan.model.ClickMetaData
import com.kwai.kmp.conan.model.CustomEvent
import com.kwai.kmp.conan.model.CustomStatEvent
import com.kwai.kmp.conan.model.ShowMetaData
import com.kwai.kmp.conan.model.StatMetaData
import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.conanlog.IConanLogReporter

object ConanLogService {
    /**
     * This flag is set after the first init, so later calls skip the lookup even if the first one
     * returned null.
     */
    private var inited = false
    fun addClickEvent(data: ClickMetaData) {
        KmpConan.addClickEvent(data)
    }

    fun addClickEvent(block: ClickMetaDataBuilder.() -> Unit) {
        addClickEvent(ClickMetaDataBuilder.obtain().also(block).build())
    }

    fun addElementShowEvent(data: ShowMetaData) {
        KmpConan.addElementShowEvent(data)
    }

    fun addElementShowEvent(block: ShowMetaDataBuilder.() -> Unit) {
        addElementShowEvent(ShowMetaDataBuilder.obtain().also(block).build())
    }

    @Throws(InvalidProtocolBufferNanoException::class)
    fun addStatEvent(data: StatMetaData) {
        KmpConan.addStatEvent(data)
    }

    fun addCustomEvent(event: CustomEvent) {
        KmpConan.addCustomEvent(event)
    }

    fun addCustomStatEvent(event: CustomStatEvent) {
        KmpConan.addCustomStatEvent(event)
    }

    @Throws(InvalidProtocolBufferNanoException::class)
    fun addVideoStatEvent(event: VideoStatEvent) {
        // Wraps the video event in a StatPackage inside a new StatMetaData, so it follows the same
        // path as addStatEvent.
        KmpConan.addStatEvent(StatMetaData().also { it.statPackage = StatPackage(videoStatEvent = event) })
    }

    fun init() {
        if (inited) return
        // A null lookup result is stored as-is, which leaves KmpConan with a null delegate.
        KmpConan.conanDelegate = ServiceManager.get<IConanLogReporter>(IConanLogReporter.serviceName)
        inited = true
    }
}
