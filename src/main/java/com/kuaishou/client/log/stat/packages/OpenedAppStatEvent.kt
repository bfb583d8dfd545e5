package com.kuaishou.client.log.stat.packages

import com.kuaishou.client.log.packages.ApplicationPackage
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 打开应用相关的统计信息
 */
@Serializable data class OpenedAppStatEvent(
    /** 进入后台的时间 */
    @ProtoNumber(1) val enterBackgroundTimestamp: Long = 0,
    /** 第一次打开的应用 */
    @ProtoNumber(2) val firstOpenedApp: ApplicationPackage? = null,
)
