/*
 * Holds one user-tracking log record as a flat protobuf message serialized with
 * kotlinx.serialization, grouping device, network, location, app, tracking-parameter and event
 * fields. Every field has a default, so decoding a message that lacks a field yields zero, an
 * empty string or an empty list instead of failing.
 */
package com.kuaishou.client.user.track.log.packages

import com.kuaishou.client.log.packages.AppPackage
import com.kuaishou.client.log.packages.NetworkPackage
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each field's wire tag comes from its ProtoNumber, not its position, so changing or reusing a
 * number breaks reading of earlier encoded data. Field 29 is a repeated string field. Under the
 * default ProtoBuf settings, fields still at their defaults are not written.
 */
@Serializable
data class UserTrackLog(
    @ProtoNumber(1) val clientTimestamp: Long = 0,
    @ProtoNumber(2) val clientIncrementId: Long = 0,
    @ProtoNumber(3) val serverTimestamp: Long = 0,

    @ProtoNumber(4) val sessionId: String = "",
    @ProtoNumber(5) val deviceId: String = "",
    @ProtoNumber(6) val userId: Long = 0

    // DeviceParams
    , @ProtoNumber(7) val deviceOsVersion: String = ""
    , @ProtoNumber(8) val deviceModel: String = ""
    , @NetworkPackage.Type
    @ProtoNumber(9) val networkType: Int = 0
    , @ProtoNumber(10) val networkIsp: String = ""

    // LocationParams
    , @ProtoNumber(11) val locationUnnormalized: String = ""
    , @ProtoNumber(12) val locationLatitude: Double = 0.0
    , @ProtoNumber(13) val locationLongitude: Double = 0.0

    // App Params
    ,
    @AppPackage.Product
    @ProtoNumber(14) val product: Int = 0
    , @AppPackage.Platform
    @ProtoNumber(15) val platform: Int = 0
    , @ProtoNumber(16) val appVersion: String = ""
    , @AppPackage.BuildType
    @ProtoNumber(17) val buildType: Int = 0

    // 全局监测参数
    , @ProtoNumber(18) val interStidContainer: String = ""
    , @ProtoNumber(19) val commonStidContainer: String = ""
    , @ProtoNumber(20) val commonStidMerge: String = ""
    , @ProtoNumber(21) val userRouteTrace: String = ""
    , @ProtoNumber(22) val eventType: String = ""

    // event段
    , @ProtoNumber(23) val pageCode: String = ""
    , @ProtoNumber(24) val elementAction: String = ""
    , @ProtoNumber(25) val relationLogId: String = ""
    , @ProtoNumber(26) val extraParams: String = ""

    , @ProtoNumber(27) val interStExParams: String = ""
    , @ProtoNumber(28) val commonStExParams: String = ""
    , @ProtoNumber(29) val commonStMergeArray: List<String> = emptyList()

    , @ProtoNumber(30) val globalId: String = ""
)
