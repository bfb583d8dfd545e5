/*
 * Defines a protobuf-serializable stat event holding an EditorSdk QoS diagnostic string, an
 * optional URL package and a task session id.
 */
package com.kuaishou.client.log.stat.packages

import com.kuaishou.client.log.event.packages.UrlPackage
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each field has a default, so a message that lacks a field still decodes; the ProtoNumber tags
 * fix each field's wire number.
 */
@Serializable
data class EditorSdkQosStatEvent(
    /**
     *
     * 上传EditorSdk诊断
     *
     */
    @ProtoNumber(1)
    val editorSdkQosInfo: String = "",
    @ProtoNumber(2)
    val urlPackage: UrlPackage? = null,
    @ProtoNumber(3)
    val taskSessionId: String = ""
)
