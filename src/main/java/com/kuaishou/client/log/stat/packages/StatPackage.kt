package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The stat event a stat log carries; the field number as in the nano ClientStat.StatPackage, which
 * the app's reporter decodes the KMP log's bytes with. Of its events only the video one is set here.
 */
@Serializable
data class StatPackage(
    @ProtoNumber(1) val videoStatEvent: VideoStatEvent? = null
)
