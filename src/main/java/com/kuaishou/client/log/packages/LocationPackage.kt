/*
 * Holds one location record for protobuf encoding with kotlinx serialization, with every field
 * defaulting to empty or zero so that absent fields decode to those defaults.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags, not property names or order, fix the wire layout, so changing a number
 * breaks reading of data already encoded.
 */
@Serializable
data class LocationPackage(
    @ProtoNumber(1) val unnormalized: String = "", // 原始位置
    @ProtoNumber(2) val country: String = "", //国家
    @ProtoNumber(3) val province: String = "", //省份
    @ProtoNumber(4) val city: String = "", //城市
    @ProtoNumber(5) val county: String = "", //区县
    @ProtoNumber(6) val street: String = "", //街道
    @ProtoNumber(7) val latitude: Double = 0.0, //纬度
    @ProtoNumber(8) val longitude: Double = 0.0, //经度
    @ProtoNumber(9) val vague: Int = 0
)
